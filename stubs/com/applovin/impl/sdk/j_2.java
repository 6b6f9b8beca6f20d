/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the SDK's core of one AppLovinSdk. x0 is the latest one made, b(context) hands it the ad
 * service; it runs SDK tasks on the main thread, tracks events (E) to the log, logs (J), and runs
 * the consent flow from the consent that AppLovinPrivacySettings keeps.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.impl.m4_2;
import com.applovin.impl.n4_2;
import com.applovin.impl.va;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.Map;

public class j_2 {
    public static j_2 x0 = null;
    private static Context service = null;

    public static class Events {
        public void a(va event, String source, Map<String, String> parameters) {
            Log.i("AppLovinSdk", "Event " + event.name + " from " + source + " " + parameters);
        }

        public void a(va event, String source) {
            Log.i("AppLovinSdk", "Event " + event.name + " from " + source);
        }
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Events events = new Events();
    private final n_2 logger = new n_2();

    public j_2(Context context) {
        this.context = context;
        x0 = this;
    }

    public static void b(Context context) {
        service = context;
    }

    public Events E() {
        return events;
    }

    public n_2 J() {
        return logger;
    }

    public void a(Runnable task) {
        main.post(task);
    }

    /** The flow asks for its screen, then answers with the consent kept. */
    public void a(m4_2 listener) {
        listener.a();
        main.post(() -> listener.a(new n4_2.b_2(null, AppLovinPrivacySettings.hasUserConsent(context))));
    }
}
