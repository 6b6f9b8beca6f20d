/*
 * Reacts to the two ql.c_2 callbacks that the ad view's proxy is given. On b() it passes the pb
 * service's f() result to adView.connected and repeats loadAd if a load was requested before. On
 * a() it calls adView.disconnected and, if an ad is still marked as displayed, reports
 * AD_SERVICE_CRASHED to the ad listener as a display failure.
 */
package com.applovin.crashguard.mediation.ads;

import android.os.RemoteException;

import com.applovin.impl.c5;
import com.applovin.impl.pb;
import com.applovin.impl.ql;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.adapter.MaxAdapterError;

class ServiceConnectionCallbacks implements ql.c_2 {
    final MaxAdView adView;

    ServiceConnectionCallbacks(MaxAdView maxAdView) {
        this.adView = maxAdView;
    }

    @Override
    public void b() {
        this.adView.serviceProxy.b(service -> handleServiceConnected((pb) service));
        // The connected step runs first, so the repeated load is forwarded only after the view has
        // been given the service's f() result.
        if (this.adView.loadRequested) {
            this.adView.loadAd();
        }
    }

    @Override
    public void a() {
        this.adView.disconnected();
        // currentAd is non-null only after a display that was not followed by a hide or failure,
        // so a view showing no ad reports nothing here.
        if (this.adView.currentAd != null) {
            c5.a("MaxAdView", "onDisconnected --> onAdDisplayFailed", this.adView.adListener,
                    listener -> notifyDisplayFailedOnDisconnect((MaxAdViewAdListener) listener));
        }
    }

    private void handleServiceConnected(pb service) throws RemoteException {
        adView.connected(service.f());
    }

    private void notifyDisplayFailedOnDisconnect(MaxAdViewAdListener listener) {
        listener.onAdDisplayFailed(adView.currentAd, MaxAdapterError.AD_SERVICE_CRASHED);
    }
}
