/*
 * Robolectric runs this method in place of NativeVideoPlayer's own, appending
 * callbackDidFailToDisplayVideo() with no arguments to NativeCalls.calls.
 */
package com.elrador.host;

import com.elrador.cocos2dutils.NativeVideoPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeVideoPlayer.class)
public class ShadowNativeVideoPlayer {
    @Implementation
    protected void callbackDidFailToDisplayVideo() {
        NativeCalls.record("callbackDidFailToDisplayVideo");
    }
}
