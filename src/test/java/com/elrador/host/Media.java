/*
 * The device's media player, which Robolectric's VideoView lacks: it opens the view's URI the way
 * Android's MediaPlayer does, through the content resolver, and reports prepared when the video is
 * there and an error when it is not.
 */
package com.elrador.host;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;

public final class Media {
    private Media() {
    }

    /** The video view in this content view, or null. */
    public static VideoView videoIn(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VideoView) {
                return (VideoView) content.getChildAt(i);
            }
        }
        return null;
    }

    public static void open(VideoView view) {
        try (InputStream video = view.getContext().getContentResolver().openInputStream(Uri.parse(shadowOf(view).getVideoURIString()))) {
            if (video != null && video.read() >= 0 && shadowOf(view).getOnPreparedListener() != null) {
                shadowOf(view).getOnPreparedListener().onPrepared(null);
            }
        } catch (IOException | RuntimeException missing) {
            shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }
}
