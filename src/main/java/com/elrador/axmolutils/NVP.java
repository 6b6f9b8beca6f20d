/*
 * Shows video resources from the app's raw folder in VideoView overlays, one per string key.
 * Static cpp_ methods look up the key and forward to instance methods. All view work is posted to
 * the UI thread, so calls run in the order made: a video must be set before play, and the view
 * joins the activity's content layout only when a layout is applied. Playback loops and resumes
 * when the process returns to the foreground. The native cDLV and cDFTDV callbacks receive the key
 * when a video is prepared or fails.
 */
package com.elrador.axmolutils;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrador.cpp.AppActivity;

import java.util.HashMap;

public class NVP implements androidx.lifecycle.LifecycleEventObserver {
    /**
     * cpp_c ignores a key already present and cpp_r removes it, so each key has at most one
     * instance.
     */
    private static HashMap<String, NVP> instances = new HashMap<>();

    private VideoView videoView = null;
    private String key;
    /**
     * Set by the first play that finds a view and never cleared. setHidden and lifecycle events
     * restart playback only once it is true.
     */
    private boolean started = false;

    /**
     * The observer is added on the UI thread, where ProcessLifecycleOwner expects observers to be
     * registered.
     */
    private NVP(String key) {
        this.key = key;

        AppActivity.mainActivity.runOnUiThread(() -> {
            androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        });
    }

    public static void cpp_c(String key) {
        if (!instances.containsKey(key)){
            instances.put(key, new NVP(key));
        }
    }

    /**
     * Releases the view and observer, then forgets the key; later calls with that key do nothing
     * until cpp_c creates a new instance.
     */
    public static void cpp_r(String key) {
        if (instances.containsKey(key)) {
            instances.get(key).release();
            instances.remove(key);
        }
    }

    public static void cpp_s(String key, String name) {
        if (instances.containsKey(key)) {
            instances.get(key).setVideo(name);
        }
    }

    public static void cpp_p(String key) {
        if (instances.containsKey(key)) {
            instances.get(key).play();
        }
    }

    public static void cpp_tH(String key, boolean hide) {
        if (instances.containsKey(key)) {
            instances.get(key).setHidden(hide);
        }
    }

    public static void cpp_sVR(String key, int x, int y, int w, int h) {
        if (instances.containsKey(key)) {
            instances.get(key).setLayout(x, y, w, h);
        }
    }

    private void play() {
        // Posted like cpp_s, so it runs after the view that cpp_s builds.
        AppActivity.mainActivity.runOnUiThread(() -> {
            if (videoView != null) {
                videoView.start();
                started = true;
            }
        });
    }

    private void release() {
        AppActivity.mainActivity.runOnUiThread(() -> {
            removeVideoView();
            androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        });
    }

    /**
     * w and h replace the WRAP_CONTENT size, and x and y are margins from the top-left of the
     * content view, all in pixels.
     */
    private void setLayout(int x, int y, int w, int h) {
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        final Activity activity = AppActivity.mainActivity;
        activity.runOnUiThread(() -> {
            if (videoView != null) {
                // The first layout after a view is created adds it to the content view; later
                // calls only move or resize it.
                if (videoView.getParent() == null) {
                    ViewGroup vg = activity.findViewById(android.R.id.content);
                    vg.addView(videoView);
                }

                videoView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Creates the VideoView once and reuses it for later names; after an error has dropped it, the
     * next call builds a new one.
     */
    private void setVideo(String name) {
        final Activity activity = AppActivity.mainActivity;
        activity.runOnUiThread(() -> {
            try {
                if (videoView == null) {
                    videoView = new VideoView(activity);

                    // The view is detached and dropped, so both setVideo and a layout are needed
                    // again before it reappears.
                    videoView.setOnErrorListener((mp, what, extra) -> {
                        android.util.Log.d("TOTO","Error playing video");
                        cDFTDV(key);
                        removeVideoView();
                        return false;
                    });

                    // loop the video
                    videoView.setOnCompletionListener(mp -> videoView.start());
                    videoView.setOnPreparedListener(mp -> cDLV(key));
                }

                // strip the extension to get the raw resource name
                String resourceName = name;
                {
                    // For intro.mp4 the resource name becomes intro; a name without a dot is used
                    // unchanged.
                    int dot = name.lastIndexOf('.');
                    if (dot >= 0) {
                        resourceName = name.substring(0, dot);
                    }
                }

                final Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + resourceName);
                videoView.setVideoURI(uri);
            } catch (Exception exception) {
                cDFTDV(key);
                removeVideoView();
            }
        });
    }

    private void setHidden(boolean hide) {
        AppActivity.mainActivity.runOnUiThread(() -> {
            if (videoView != null) {
                videoView.setVisibility(hide ? View.GONE : View.VISIBLE);
                // Showing the view again restarts playback only if play had already been called.
                if (started && !hide) {
                    videoView.start();
                }
            }
        });
    }

    private void removeVideoView(){
        if (videoView != null){
            if (videoView.getParent() != null){
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // When the process comes back to the foreground, a started video that has focus but is not
        // playing is restarted.
        if (event == Lifecycle.Event.ON_START) {
            if (videoView != null && started) {
                if (videoView.isFocused() && !videoView.isPlaying()) {
                    videoView.start();
                }
            }
        }
    }

    private static native void cDLV(String key);
    private static native void cDFTDV(String key);
}
