/*
 * Forwards native analytics calls to the Facebook SDK's app events API through a singleton. Event,
 * purchase and user property calls first turn a string-keyed map into a Bundle. The event logger
 * is created from the main activity on first use and then reused. User id and SDK switches go
 * straight to static SDK methods and need no logger.
 */
package com.elrador.cpp;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookManager {
    private static FacebookManager instance = null;

    /**
     * Created by getLogger on first use and kept for all later events.
     */
    private AppEventsLogger logger = null;

    private FacebookManager() {
        super();
    }

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    // C++ Bridge
    public static void cpp_activateApp() {
        getInstance().activateApp();
    }

    public static String cpp_getUserId() {
        return getInstance().getUserId();
    }

    public static void cpp_logEvent(String name) {
        getInstance().logEvent(name);
    }

    public static void cpp_logEvent(String name, Map<String, Object> parameters) {
        getInstance().logEvent(name, parameters);
    }

    public static void cpp_logPurchase(double amount, String currency, Map<String, Object> parameters) {
        getInstance().logPurchase(amount, currency, parameters);
    }

    public static void cpp_setAdvertiserIDCollectionEnabled(boolean isEnabled) {
        getInstance().setAdvertiserIDCollectionEnabled(isEnabled);
    }

    public static void cpp_setAutoLogAppEventsEnabled(boolean isEnabled) {
        getInstance().setAutoLogAppEventsEnabled(isEnabled);
    }

    public static void cpp_setUserId(String id) {
        getInstance().setUserId(id);
    }

    public static void cpp_updateUserProperties(Map<String, Object> properties) {
        getInstance().updateUserProperties(properties);
    }

    //** Analytics **

    private AppEventsLogger getLogger(){
        if(logger == null) {
            logger = AppEventsLogger.newLogger(AppActivity.mainActivity);
        }
        return logger;
    }

    private void activateApp() {
        // Activation uses the application object, not the logger, so it can run before any event
        // is logged.
        AppEventsLogger.activateApp(AppActivity.mainActivity.getApplication());
    }

    private void logEvent(String name){
        getLogger().logEvent(name);
    }

    private void logEvent(String name, Map<String, Object> parameters) {
        getLogger().logEvent(name, hashMapToBundle(parameters));
    }

    private void updateUserProperties(Map<String, Object> parameters) {
        // Calls the static SDK method with no completion callback.
        AppEventsLogger.updateUserProperties(hashMapToBundle(parameters), null);
    }

    private void logPurchase(double amount, String currency, Map<String, Object> parameters) {
        // BigDecimal.valueOf uses the double's decimal string, so 4.99 stays 4.99;
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217,
        // such as lowercase usd.
        getLogger().logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), hashMapToBundle(parameters));
    }

    private void setAdvertiserIDCollectionEnabled(boolean isEnabled) {
        FacebookSdk.setAdvertiserIDCollectionEnabled(isEnabled);
    }

    private void setAutoLogAppEventsEnabled(boolean isEnabled) {
        FacebookSdk.setAutoLogAppEventsEnabled(isEnabled);
    }

    private void setUserId(String id){
        // id must not be null, since isEmpty is called on it.
        if (id.isEmpty()) {
            // An empty id clears the user
            AppEventsLogger.clearUserID();
        }
        else{
            AppEventsLogger.setUserID(id);
        }
    }

    private String getUserId() {
        return AppEventsLogger.getUserID();
    }

    //** Helper **

    private Bundle hashMapToBundle(Map<String, Object> parameters) {
        Bundle bundle = new Bundle();
        // parameters must not be null. Each entry is copied by its runtime type, and values of any
        // other type, such as nested maps or nulls, are dropped without notice.
        for(Map.Entry<String, Object> stringObjectEntry : parameters.entrySet()) {
            if (stringObjectEntry.getValue() instanceof Integer) {
                bundle.putInt(stringObjectEntry.getKey(), (int) stringObjectEntry.getValue());
            }
            else if (stringObjectEntry.getValue() instanceof Boolean) {
                // Booleans are stored as ints: true becomes 1 and false becomes 0.
                bundle.putInt(stringObjectEntry.getKey(), (boolean)stringObjectEntry.getValue() ? 1 : 0);
            }
            else if (stringObjectEntry.getValue() instanceof Double) {
                bundle.putDouble(stringObjectEntry.getKey(), (double) stringObjectEntry.getValue());
            }
            else if (stringObjectEntry.getValue() instanceof Float) {
                bundle.putFloat(stringObjectEntry.getKey(), (float) stringObjectEntry.getValue());
            }
            else if (stringObjectEntry.getValue() instanceof Long) {
                bundle.putLong(stringObjectEntry.getKey(), (long) stringObjectEntry.getValue());
            }
            else if (stringObjectEntry.getValue() instanceof Character) {
                bundle.putChar(stringObjectEntry.getKey(), (char) stringObjectEntry.getValue());
            }
            else if (stringObjectEntry.getValue() instanceof String) {
                bundle.putString(stringObjectEntry.getKey(), (String) stringObjectEntry.getValue());
            }
        }

        return bundle;
    }
}
