/*
 * Shows the SDK's CMP flow for an existing user in a bare activity and reports the outcome to a
 * client listener. buildIntent stores the sdk and listener in static fields and adds
 * FLAG_ACTIVITY_NEW_TASK, so it must run before the launch and the intent can be started from a
 * non-activity context such as the service. onCreate reads those fields: it finishes at once when
 * sdk is null, and otherwise finishes after the listener is called.
 */
package com.applovin.crashguard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.applovin.impl.b1_2;
import com.applovin.impl.nb;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Minimalist Activity that shows the CMP flow for an existing user.
 */
public class CmpFlowActivity
        extends Activity
{
    /**
     * Both fields are static because the intent carries no extras; each prepareIntent call
     * replaces the values of the one before.
     */
    private static nb completionListener;
    private static AppLovinSdk sdk;

    public static Intent buildIntent(final Context context, final AppLovinSdk sdk, final nb listener)
    {
        return prepareIntent( new Intent( context, CmpFlowActivity.class ), sdk, listener );
    }

    protected static Intent prepareIntent(final Intent intent,
                                          final AppLovinSdk sdk,
                                          final nb listener)
    {
        CmpFlowActivity.sdk = sdk;
        CmpFlowActivity.completionListener = listener;

        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        if ( sdk == null )
        {
            finish();
        }
        else
        {
            // An empty FrameLayout becomes the content view before the CMP flow is shown on this
            // activity.
            setContentView( new FrameLayout( this ) );

            sdk.getCmpService().showCmpForExistingUser( this, new AppLovinCmpService.OnCompletedListener()
            {
                @Override
                public void onCompleted(@Nullable final AppLovinCmpError error)
                {
                    // A null error is passed on as null; any other error is wrapped in b1_2 first.
                    completionListener.a( error == null ? null : new b1_2( error ) );

                    finish();
                }
            } );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Each touch goes to DetectTouchUtils under the com.applovin tag before normal dispatch.
        DetectTouchUtils.activityOnTouch( "com.applovin", ev );
        return super.dispatchTouchEvent( ev );
    }
}
