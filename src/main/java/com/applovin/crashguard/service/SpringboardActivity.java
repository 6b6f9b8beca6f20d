/*
 * Gives a consumer one live Activity instance and then finishes. prepareIntent stores the consumer
 * statically and adds FLAG_ACTIVITY_NEW_TASK. onCreate takes the consumer and clears it, calls
 * consume with this activity, and finishes. When nothing is pending it finishes at once.
 */
package com.applovin.crashguard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Minimalist Activity that hands itself to the pending {@link ActivityConsumer} and then finishes.
 */
public class SpringboardActivity extends Activity {
    public interface ActivityConsumer {
        void consume(final Activity activity) throws RemoteException;
    }

    /**
     * Static hand-off from prepareIntent. onCreate takes it and clears it, so a later creation of
     * the activity hands itself to no consumer.
     */
    private static ActivityConsumer pendingConsumer;

    public static Intent buildIntent(final Context context, final ActivityConsumer consumer) {
        return prepareIntent( new Intent( context, SpringboardActivity.class ), consumer );
    }

    public static Intent prepareIntent(final Intent intent, final ActivityConsumer consumer) {
        pendingConsumer = consumer;

        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        final ActivityConsumer consumer = pendingConsumer;
        // The field is cleared before consume runs, so the consumer is dropped even if consume
        // throws.
        pendingConsumer = null;

        if ( consumer != null )
        {
            try
            {
                consumer.consume( this );
            }
            catch (final RemoteException e)
            {
                // The checked RemoteException is wrapped so that it can leave onCreate, which
                // declares no checked exceptions.
                throw new RuntimeException( e );
            }
        }

        // Reached only when consume returns normally or no consumer was pending.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        DetectTouchUtils.activityOnTouch( "com.applovin", ev );
        // Each touch goes to DetectTouchUtils before normal dispatch.
        return super.dispatchTouchEvent( ev );
    }
}
