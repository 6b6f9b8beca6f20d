/*
 * Fullscreen ad activity that reports every dispatched touch to DetectTouchUtils under the
 * "com.applovin" key before normal dispatch. On stop it cancels any pending toast and records that
 * the activity was stopped.
 */
package com.applovin.adview;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class AppLovinFullscreenActivityAdService extends AppLovinFullscreenActivity
{
    private boolean stopped = false;
    private Toast toast;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop()
    {
        if (toast != null)
        {
            toast.cancel();
        }
        this.stopped = true;
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch is reported before super dispatch, so it is seen even if a child view consumes
        // it.
        DetectTouchUtils.activityOnTouch("com.applovin", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
