package com.applovin.crashguard.service;

import com.applovin.impl.jb;
import com.applovin.impl.jj;
import com.applovin.impl.m4_2;
import com.applovin.impl.n4_2;

/**
 * Created once per a(jb) call and tied to that call's client callback.
 */
class ConsentFlowListener implements m4_2
{
    final AdServiceBinder binder;
    final jb callback;
    jj consentFlow;

    ConsentFlowListener(final AdServiceBinder binder, final jb callback)
    {
        this.binder = binder;
        this.callback = callback;

        // consentFlow doubles as the lock shared with ConsentFlowLauncher, so storing a response
        // and the delayed launch check never interleave.
        consentFlow = new jj();
    }

    @Override
    public void a(n4_2.b_2 response)
    {
        // Notify the client that the consent flow completed.
        synchronized ( consentFlow )
        {
            // The client is notified before the response is stored, still inside the lock.
            callback.onConsentFlowCompleted();

            // Save the response.
            if ( response.a() != null )
            {
                consentFlow.a( response.a() );
            }
            else
            {
                consentFlow.b( response.b() );
            }
        }
    }

    @Override
    public void a()
    {
        // Start a task that waits 2 seconds and then launches the consent flow activity if needed.
        final ConsentFlowLauncher launcher = new ConsentFlowLauncher(this);

        final Thread thread = new Thread( launcher );
        // A new thread per call keeps the 2000 ms wait in ConsentFlowLauncher off the caller's
        // thread.
        thread.start();
    }
}
