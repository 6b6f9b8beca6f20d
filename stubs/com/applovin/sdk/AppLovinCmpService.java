/*
 * Stand-in for the AppLovin SDK's CMP service: no consent management platform is integrated, so
 * none is supported and showing one ends with an error, on the main thread.
 */
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppLovinCmpService {
    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }

    public boolean hasSupportedCmp() {
        return false;
    }

    public void showCmpForExistingUser(Activity activity, OnCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(new AppLovinCmpError("No CMP SDK is integrated")));
    }
}
