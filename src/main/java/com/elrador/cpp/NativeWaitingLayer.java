/*
 * Shows and hides full-screen modal spinners over the activity's content view, one per string key.
 * cpp_show builds a dimmed overlay with a centered spinner, records it in the static map at once
 * and fades it in on the UI thread. cpp_hide drops the key and fades the overlay out, removing it
 * from the view tree when the animation ends. Because the map changes on the calling thread, a
 * repeat show for a live key does nothing, and a hide for an unknown key does nothing.
 */
package com.elrador.cpp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;

public class NativeWaitingLayer {
    /**
     * Maps each key to its overlay while the overlay is shown or fading in; an entry leaves the
     * map as soon as a hide starts.
     */
    private static HashMap<String, FrameLayout> waitingLayers = new HashMap<>();

    public static void cpp_hide(final String key) {
        if (waitingLayers.containsKey(key)) {
            final ViewGroup rootView = AppActivity.mainActivity.findViewById(android.R.id.content);
            final FrameLayout frameLayout = waitingLayers.get(key);
            // The key is removed before the fade, so a cpp_show with the same key during the 300
            // ms fade adds a fresh overlay.
            waitingLayers.remove(key);
            AppActivity.mainActivity.runOnUiThread(() -> frameLayout.animate().setDuration(300L).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    rootView.removeView(frameLayout);
                }
            }));
        }
    }

    public static void cpp_show(final String key) {
        if (!waitingLayers.containsKey(key)) {
            ViewGroup rootView = AppActivity.mainActivity.findViewById(android.R.id.content);
            FrameLayout frameLayout = new FrameLayout(AppActivity.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            // Being clickable makes the overlay consume touches, so they do not reach the views
            // beneath it.
            frameLayout.setClickable(true);

            FrameLayout blur = new FrameLayout(AppActivity.getContext());
            blur.setLayoutParams(params);
            // Opaque black at alpha 0.7 dims the screen behind the spinner.
            blur.setBackgroundColor(Color.BLACK);
            blur.setAlpha(0.7f);

            ProgressBar progressBar = new ProgressBar(AppActivity.getContext(), null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params2);

            frameLayout.addView(blur);
            frameLayout.addView(progressBar);

            waitingLayers.put(key, frameLayout);
            AppActivity.mainActivity.runOnUiThread(() -> {
                rootView.addView(frameLayout);
                frameLayout.setAlpha(0.0f);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.animate().setDuration(300L).alpha(1.0f);
            });
        }
    }
}
