/*
 * Forwards the sdk's initialization callback to the client listener, wrapping the configuration in
 * a wj first.
 */
package com.applovin.crashguard.service;

import com.applovin.impl.kb;
import com.applovin.impl.wj;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    final AdServiceBinder binder;
    final kb listener;

    SdkInitListener(final AdServiceBinder binder, kb listener) {
        this.binder = binder;
        this.listener = listener;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        listener.a( new wj(configuration) );
    }
}
