/*
 * The launcher activity. The engine's Cocos2dxActivity hosts the game view; this class adds what
 * the bridges read from it: the static mainActivity, whether it is in front, the notification
 * icon, the video players to resume, and the tapped notification that started or reopened it.
 */
package com.elrador.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.elrador.cocos2dutils.LocalNotificationManager;
import com.elrador.cocos2dutils.NativeVideoPlayer;
import com.elrador.mrsuper.R;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity mainActivity = null;

    private boolean inForeground = false;
    private final ArrayList<NativeVideoPlayer> nativeVideoPlayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        handleNotificationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        for (NativeVideoPlayer player : new ArrayList<>(nativeVideoPlayers)) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public static int getSmallIcon() {
        return R.drawable.ic_notification;
    }

    public void addNativeVideoPlayer(NativeVideoPlayer player) {
        if (!nativeVideoPlayers.contains(player)) {
            nativeVideoPlayers.add(player);
        }
    }

    public void removeNativeVideoPlayer(NativeVideoPlayer player) {
        nativeVideoPlayers.remove(player);
    }

    /**
     * A tapped notification carries its bundle under BUNDLE_NOTIFICATION_KEY.
     */
    private void handleNotificationIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(LocalNotificationManager.BUNDLE_NOTIFICATION_KEY);
        if (bundle != null) {
            LocalNotificationManager.getInstance().didClickNotification(bundle);
        }
    }
}
