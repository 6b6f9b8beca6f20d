/*
 * Runs on its own thread started by ConsentFlowListener: it waits two seconds, then launches
 * ConsentFlowActivity unless d() on the flow returns true. The check and the launch run while
 * holding the flow's lock. ConsentFlowListener takes the same lock to save a response, so a
 * response cannot be saved between the check and the launch.
 */
package com.applovin.crashguard.service;

import android.content.Context;
import android.content.Intent;

import com.applovin.impl.sdk.n_2;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

class ConsentFlowLauncher implements Runnable {
    final ConsentFlowListener listener;

    ConsentFlowLauncher(final ConsentFlowListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try
        {
            Thread.sleep( 2000 );

            // Launch the consent flow activity if the consent flow is not done yet.
            synchronized ( listener.consentFlow )
            {
                if ( !listener.consentFlow.d() )
                {
                    if ( n_2.a() )
                    {
                        listener.binder.sdk.a().J().a( "AppLovinAdService", "Starting consent flow activity" );
                    }

                    // The client is told from this background thread, before the activity starts.
                    listener.callback.onConsentFlowActivityLaunching();

                    // The application context is used because this thread has no activity;
                    // buildIntent adds FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity
                    // context requires.
                    startActivityWithBrandSafety( listener.binder.service.getApplicationContext(),
                                                  ConsentFlowActivity.buildIntent( listener.binder.service.getApplicationContext(), listener.consentFlow ) );
                }
            }
        }
        catch ( final Throwable t )
        {
            // An InterruptedException from the sleep also ends here and is rethrown unchecked on
            // this thread.
            throw sneakyThrow( t );
        }
    }

    public static void startActivityWithBrandSafety(final Context context, final Intent intent) {
        Logger.d( "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V" );
        if ( intent == null )
        {
            return;
        }
        BrandSafetyUtils.detectAdClick( intent, "com.applovin" );
        context.startActivity( intent );
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
