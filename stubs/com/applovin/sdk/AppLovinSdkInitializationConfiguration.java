/*
 * Stand-in for the AppLovin SDK's initialization configuration: the values the ad service sets.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

/**
 * Builds the configuration that AppLovinSdk.initialize reads. This stub drops the SDK key, the
 * context, the exception-handler flag and the test-device ids, which the SDK's builder keeps.
 */
public class AppLovinSdkInitializationConfiguration {
    public static class Builder {
        private final AppLovinSdkInitializationConfiguration configuration = new AppLovinSdkInitializationConfiguration();

        public Builder setAdUnitIds(List<String> adUnitIds) {
            configuration.adUnitIds = adUnitIds;
            return this;
        }

        public Builder setPluginVersion(String pluginVersion) {
            configuration.pluginVersion = pluginVersion;
            return this;
        }

        public Builder setExceptionHandlerEnabled(boolean enabled) {
            return this;
        }

        public Builder setMediationProvider(String mediationProvider) {
            configuration.mediationProvider = mediationProvider;
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return configuration;
        }
    }

    String pluginVersion;
    String mediationProvider;
    List<String> adUnitIds;

    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }
}
