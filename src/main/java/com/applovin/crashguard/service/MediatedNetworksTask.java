/*
 * Wraps each mediated network the sdk reports in an ek, then sends the list to the client listener
 * in one call, together with whether the CMP service has a supported CMP. A DeadObjectException
 * from that call means the client's process is gone. The task then logs only when n_2.a() returns
 * true, sends an event when x0 is non-null, passes the exception to x6.a and exits with status 0.
 * Any other throwable is rethrown unchecked.
 */
package com.applovin.crashguard.service;

import android.os.DeadObjectException;

import com.applovin.impl.ek;
import com.applovin.impl.jb;
import com.applovin.impl.sdk.j_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.va;
import com.applovin.impl.x6;
import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.ArrayList;
import java.util.List;

class MediatedNetworksTask implements Runnable {
    final AdServiceBinder binder;
    final jb listener;

    MediatedNetworksTask(AdServiceBinder binder, jb listener) {
        this.binder = binder;
        this.listener = listener;
    }

    @Override
    public void run() {
        try
        {
            final List<ek> crashGuardNetworks = new ArrayList<>();

            final List<MaxMediatedNetworkInfo> networks = binder.sdk.getAvailableMediatedNetworks();
            // An empty network list still leads to one call, with an empty list.
            for ( final MaxMediatedNetworkInfo network : networks )
            {
                crashGuardNetworks.add( new ek( network ) );
            }

            listener.a( binder.sdk.getCmpService().hasSupportedCmp(), crashGuardNetworks );
        }
        catch ( final DeadObjectException e )
        {
            if ( n_2.a() )
            {
                binder.sdk.a().J().b( "AppLovinAdService", "Client suddenly died" );
            }

            final j_2 sdkInstance = j_2.x0;
            if ( sdkInstance != null )
            {
                sdkInstance.E().a( va.g, "CrashGuard.DOE" );
            }

            x6.a( e );
            System.exit( 0 );
        }
        catch ( final Throwable t )
        {
            throw sneakyThrow( t );
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
