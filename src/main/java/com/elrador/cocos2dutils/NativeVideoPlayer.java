/*
 * Plays a looping raw-resource video in a VideoView laid over the activity's content view, for a
 * native object that creates it. After create, show builds the view, setVideoRect attaches and
 * positions it, and play starts it. All view work is posted to the UI thread, so it runs in call
 * order. hide takes the view down. Errors are reported to native code through
 * callbackDidFailToDisplayVideo, and onResume restarts a video that was already playing.
 */
package com.elrador.cocos2dutils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.elrador.cpp.AppActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeVideoPlayer {
    private Cocos2dxActivity activity;
    private VideoView     player = null;
    /**
     * Set by play and never cleared; onResume restarts playback only once it is true.
     */
    private boolean       played = false;
    private long          nativeObjectPointer;

    private native void callbackDidFailToDisplayVideo();

    private NativeVideoPlayer(long nativeObjectPointer)
    {
        super();
        this.nativeObjectPointer = nativeObjectPointer;
        activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
    }

    public static NativeVideoPlayer create(long nativeObjectPointer)
    {
        return new NativeVideoPlayer(nativeObjectPointer);
    }

    public void show(final String name)
    {
        activity.runOnUiThread(() -> {
            try {
                player = new VideoView(activity);
                // Reports the error, then removes the view if it is still attached to the content
                // view. Returning false leaves VideoView to its default error handling.
                player.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                    Log.d("TOTO", "Error playing video");
                    callbackDidFailToDisplayVideo();
                    ViewGroup view = activity.findViewById(android.R.id.content);
                    if (player.getParent() == view) {
                        hide();
                    }
                    return false;
                });

                // Loop the video
                player.setOnCompletionListener(m -> player.start());

                // The extension is dropped to address the raw resource by name, so "intro.mp4"
                // becomes raw/intro.
                int dot = name.lastIndexOf('.');
                player.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + (dot >= 0 ? name.substring(0, dot) : name)));
                ((AppActivity) activity).addNativeVideoPlayer(this);
            } catch (Exception e) {
                // With player null, later setVideoRect, play and hide calls do nothing to the
                // view.
                player = null;
                callbackDidFailToDisplayVideo();
            }
        });
    }

    public void setVideoRect(final int x, final int y, final int width, final int height)
    {
        // x, y, width and height are pixels from the top-left of the content view. The first call
        // that finds the view detached attaches it, and later calls only move or resize it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        params.leftMargin = x;
        params.topMargin = y;
        params.width = width;
        params.height = height;
        params.gravity = Gravity.LEFT | Gravity.TOP;


        activity.runOnUiThread(() -> {
            if (player != null)
            {
                if (player.getParent() == null) {
                    ViewGroup view = activity.findViewById(android.R.id.content);
                    view.addView(player);
                }
                player.setLayoutParams(params);
            }
        });
    }

    public void play() {
        // Posted like show, so it runs after the view that show builds.
        activity.runOnUiThread(() -> {
            if (player != null)
            {
                player.start();
                played = true;
            }
        });
    }

    /**
     * The player is unregistered from AppActivity on the calling thread, before the posted view
     * removal runs.
     */
    public void hide()
    {
        ((AppActivity)activity).removeNativeVideoPlayer(this);

        activity.runOnUiThread(() -> {
            if (player != null)
            {
                ViewGroup view = activity.findViewById(android.R.id.content);
                view.removeView(player);
                // Clearing the reference makes a repeated hide, or a later play or setVideoRect, a
                // no-op.
                player = null;
            }
        });
    }

    /**
     * Restarts the video after play has been called, and only when the view is neither focused nor
     * already playing.
     */
    public void onResume()
    {
        if (played)
        {
            if (!player.isFocused() && !player.isPlaying())
            {
                player.start();
            }
        }
    }
}
