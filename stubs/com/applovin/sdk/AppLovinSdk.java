/*
 * Stand-in for the AppLovin SDK (not served by any registry here): one instance per application,
 * initialized once, with the variable service, the mediated networks it serves (itself) and the
 * mediation debugger screen. Listeners are called on the main thread, as the SDK does.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.applovin.impl.sdk.j_2;

import java.util.List;
import java.util.Map;

public class AppLovinSdk {
    public static final String VERSION = "13.0.0-standin";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance = null;

    private final Context context;
    private final AppLovinVariableService variableService;
    private final AppLovinAdService adService = new AppLovinAdService();
    private final Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();
    private AppLovinSdkConfiguration configuration = null;
    private String mediationProvider = null;
    private final j_2 core;
    private final AppLovinCmpService cmpService = new AppLovinCmpService();

    private AppLovinSdk(Context context) {
        this.context = context;
        this.variableService = new AppLovinVariableService(context);
        this.core = new j_2(context);
    }

    /** The SDK's core. */
    public j_2 a() {
        return core;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    /** As initializeSdk(context, listener); a null listener hears nothing. */
    public void initializeSdk(SdkInitializationListener listener) {
        initializeSdk(context, listener != null ? listener : configuration -> { });
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        setMediationProvider(configuration.mediationProvider);
        setPluginVersion(configuration.pluginVersion);
        initializeSdk(listener);
    }

    /** The SDK key and settings are taken by the real SDK; this stand-in has one instance per application. */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public static AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    /**
     * Takes the configuration on the first call only; every listener hears of it on the main thread.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        if (sdk.configuration == null) {
            sdk.configuration = new AppLovinSdkConfiguration();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdk.configuration));
    }

    public void setPluginVersion(String pluginVersion) {
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinVariableService getVariableService() {
        return variableService;
    }

    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        List<MaxMediatedNetworkInfo> networks = new ArrayList<>();
        networks.add(new MaxMediatedNetworkInfo("AppLovin", VERSION));
        return Collections.unmodifiableList(networks);
    }

    public void showMediationDebugger() {
        context.startActivity(new Intent(context, MaxDebuggerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The rewarded ads of this application, one per unit id (MaxRewardedAd.getInstance). */
    public Map<String, MaxRewardedAd> rewardedAds() {
        return rewardedAds;
    }
}
