/*
 * The README's run: starts AppActivity under Robolectric and plays the native side, calling the
 * cpp_* bridges as the C++ game does, printing what they return and each native callback.
 * Kept out of the default test run; start it with: mvn -B -q test -Dtest=Example
 */
package com.elrador.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.VideoView;

import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.ads.MaxAdActivity;
import com.bytebrew.bytebrewlibrary.ByteBrew;
import com.elrador.axmolutils.NVP;
import com.elrador.cocos2dutils.ByteBrewManager;
import com.elrador.cocos2dutils.LNAlarmReceiver;
import com.elrador.cocos2dutils.LNBootReceiver;
import com.elrador.cocos2dutils.LocalNotificationManager;
import com.elrador.cocos2dutils.NativeVideoPlayer;
import com.elrador.cpp.AppActivity;
import com.elrador.cpp.ApplicationUtils;
import com.elrador.cpp.EncryptManager;
import com.elrador.cpp.FacebookManager;
import com.elrador.cpp.LSCrossPromoAdManager;
import com.elrador.cpp.MaxAdsBannerManager;
import com.elrador.cpp.NativeAlert;
import com.elrador.cpp.NativeWaitingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Formats with String.format, so each %d, %s or %.0f must match its argument's type, or the
     * call throws.
     */
    static void say(String what, Object... args) {
        System.out.println(String.format(what, args));
    }

    static void idle() {
        // Runs the tasks due on the main looper now, without moving its clock forward; work that
        // bridges queue for the UI thread is only visible after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Set before anything else, so callbacks from every section below are printed as they are
        // recorded.
        NativeCalls.echo = true;
        say("== start: the manifest's providers (androidx.startup, Facebook), then AppActivity");
        // Providers are set up before the activity, as on a device, so startup initializers and
        // the Facebook SDK are running before AppActivity and the bridges use them.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        say("mainActivity in front: %s", AppActivity.mainActivity.isInForeground());

        say("== a tapped notification reopens AppActivity");
        Bundle tapped = new Bundle();
        tapped.putString(LocalNotificationManager.BUNDLE_KEY_CATEGORY, "daily");
        tapped.putInt(LocalNotificationManager.BUNDLE_KEY_IDENTIFIER, 7);
        // Delivers a tap intent to the running activity, with the notification's category and
        // identifier bundled under BUNDLE_NOTIFICATION_KEY.
        app.newIntent(new Intent().putExtra(LocalNotificationManager.BUNDLE_NOTIFICATION_KEY, tapped));

        say("== local notifications: channel, schedule, the alarm fires while in front, then in the background");
        LocalNotificationManager.cpp_createNotificationChannel("daily", "Daily", "Daily gifts", 4);
        // Robolectric's clock in seconds plus 60, so the scheduled time lies one simulated minute
        // ahead.
        double in60s = ShadowSystem.currentTimeMillis() / 1000.0 + 60;
        LocalNotificationManager.cpp_scheduleNotification("daily", 5, "Gift", "Come back", "", "notification_image.png", "FF8800", "{}", 0, false, in60s);
        LocalNotificationManager.cpp_scheduleNotification("daily", 6, "Other", "Cancelled", "", "", "", "{}", 0, false, in60s);
        // The second notification is removed right after it is scheduled, so the alarm count
        // printed next shows what that removal leaves.
        LocalNotificationManager.cpp_removePendingScheduledNotification("daily", 6);
        AlarmManager alarms = (AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE);
        say("alarms scheduled: %d", shadowOf(alarms).getScheduledAlarms().size());
        // The next alarm's PendingIntent is unwrapped to its saved Intent, so the receiver can be
        // called directly instead of waiting for the alarm to fire.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new LNAlarmReceiver().onReceive(app.get(), fired);
        app.pause();
        // The same alarm is delivered a second time after pause, so the receiver runs once with
        // the activity in front and once in the background before notification 5 is read.
        new LNAlarmReceiver().onReceive(app.get(), fired);
        NotificationManager notifications = (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(5);
        say("posted: %s / %s", posted.extras.getString(Notification.EXTRA_TITLE), posted.extras.getString(Notification.EXTRA_TEXT));
        say("tap it:");
        // Feeds the posted notification's content intent back to the activity, as a tap would.
        app.newIntent(shadowOf(posted.contentIntent).getSavedIntent());

        say("== boot: reschedule from files/lnm.db (one future row, one past row)");
        // Builds lnm.db by hand in the files directory, with the columns and category the boot
        // path reads from.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(app.get().getFilesDir(), "lnm.db"), null);
        db.execSQL("CREATE TABLE notifications (id INTEGER, scheduled_time REAL, title TEXT, body TEXT, sound TEXT, image_name TEXT,"
                + " android_priority INTEGER, foreground_display INTEGER, android_icon_color TEXT, category TEXT, json_user_info TEXT)");
        // in60s - 3600 puts the second row 3540 seconds in the past, while the first stays 60
        // seconds ahead.
        for (Object[] row : new Object[][]{{10, in60s}, {11, in60s - 3600}}) {
            db.execSQL("INSERT INTO notifications VALUES (?, ?, 'Row', 'Body', '', '', 0, 0, '', 'daily', '{}')", row);
        }
        db.close();
        // Clearing the recorded alarms first means the count after boot holds only what the boot
        // receiver scheduled.
        shadowOf(alarms).getScheduledAlarms().clear();
        new LNBootReceiver().onReceive(app.get(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        say("alarms after boot: %d", shadowOf(alarms).getScheduledAlarms().size());

        say("== AppLovin MAX (cpp.AppLovinManager): unit ids, initialize, load, show, close");
        com.elrador.cpp.AppLovinManager.cpp_setAdInterstitialUnitId("inter-1");
        com.elrador.cpp.AppLovinManager.cpp_setAdRewardedUnitId("reward-1");
        com.elrador.cpp.AppLovinManager.cpp_setUserConsent(true);
        // Unit ids and consent are set before initialize, and idling lets initialization finish
        // before the loads are requested.
        com.elrador.cpp.AppLovinManager.cpp_initialize();
        idle();
        com.elrador.cpp.AppLovinManager.cpp_loadAdInterstitial();
        com.elrador.cpp.AppLovinManager.cpp_loadAdRewarded();
        idle();
        say("interstitial ready: %s, rewarded ready: %s", com.elrador.cpp.AppLovinManager.cpp_isAdInterstitialReady(),
                com.elrador.cpp.AppLovinManager.cpp_isAdRewardedReady());
        com.elrador.cpp.AppLovinManager.cpp_showAdInterstitial();
        // Each show is closed through the ad screen's Close control before the next one starts.
        Screens.tap(Screens.open(app.get(), MaxAdActivity.class), "Close");
        com.elrador.cpp.AppLovinManager.cpp_showAdRewarded();
        Screens.tap(Screens.open(app.get(), MaxAdActivity.class), "Close");
        say("variable ads_enabled: %s", com.elrador.cpp.AppLovinManager.cpp_variableServiceStringForKey("ads_enabled"));
        com.elrador.cpp.AppLovinManager.cpp_showMediationDebugger();
        say("mediation debugger open: %s", Screens.open(app.get(), MaxDebuggerActivity.class).getTitle());

        // A second AppLovinManager, in cocos2dutils, is driven the same way; its rewarded show
        // takes an extra string argument.
        say("== AppLovin MAX (cocos2dutils.AppLovinManager): version %s, networks %s",
                com.elrador.cocos2dutils.AppLovinManager.cpp_getVersion(), com.elrador.cocos2dutils.AppLovinManager.cpp_getAvailableMediatedNetworks());
        com.elrador.cocos2dutils.AppLovinManager.cpp_setAdRewardedUnitId("reward-2");
        com.elrador.cocos2dutils.AppLovinManager.cpp_initialize();
        idle();
        com.elrador.cocos2dutils.AppLovinManager.cpp_loadAdRewarded();
        idle();
        com.elrador.cocos2dutils.AppLovinManager.cpp_showAdRewarded("extra_life");
        Screens.tap(Screens.open(app.get(), MaxAdActivity.class), "Close");

        say("== native alert: show, tap Yes");
        NativeAlert.cpp_show(1, "Quit?", "Progress is saved", "No", "Yes", "");
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        say("== waiting overlay: show, hide");
        ViewGroup content = app.get().findViewById(android.R.id.content);
        NativeWaitingLayer.cpp_show("restore");
        // Unlike idle, idleFor moves the clock 400 ms forward, so the overlay's timed steps finish
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        say("content views with the overlay: %d", content.getChildCount());
        NativeWaitingLayer.cpp_hide("restore");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        say("content views after hide: %d", content.getChildCount());

        say("== platform utils");
        Screens.handle("https://play.google.com/store/apps/details?id=com.elrador.mrsuper");
        ApplicationUtils.cpp_askReview("com.elrador.mrsuper");
        // getNextStartedActivity returns the intent cpp_askReview started, and its data string is
        // what gets printed.
        say("review (no store app): %s", shadowOf(app.get()).getNextStartedActivity().getDataString());
        ApplicationUtils.cpp_copyToClipboard("CODE-42");
        say("locale %s, country %s %s, time zone offset %d s, Android %s, paddings %.0f/%.0f, id %s",
                ApplicationUtils.cpp_getCurrentLocaleCode(), ApplicationUtils.cpp_getCurrentCountry(), ApplicationUtils.cpp_getCountryEmoji(""),
                ApplicationUtils.cpp_getTimezoneOffset(), ApplicationUtils.cpp_getSystemVersion(),
                ApplicationUtils.cpp_getTopPadding(), ApplicationUtils.cpp_getBottomPadding(), ApplicationUtils.cpp_generateUniqueIdentifier());
        // A device has an ANDROID_ID of its own; Robolectric's settings hold none, so the example gives one.
        Settings.Secure.putString(app.get().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c0d1e7b4a36");
        say("device id (cocos2dutils): %s", com.elrador.cocos2dutils.ApplicationUtils.cpp_getDeviceUniqueIdentifier());

        say("== encryption round trip");
        // A 16-byte IV and a 32-byte key taken from ASCII strings. decrypt must get the same pair
        // for the round trip to give back the 13-byte JSON.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] key = "k3y-for-the-save-file-0123456789".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = EncryptManager.encrypt(iv, key, "{\"coins\":120}".getBytes(StandardCharsets.UTF_8));
        say("%d bytes sealed, opened: %s", sealed.length, new String(EncryptManager.decrypt(iv, key, sealed), StandardCharsets.UTF_8));

        say("== banner: create at the bottom, tap, clear");
        MaxAdsBannerManager.cpp_createBanner("banner-1", false, 0xFF000000);
        idle();
        // The same create, tap and clear steps the banner test checks, here printed with the
        // content child count before and after clearing.
        say("banner height %.0f px, content views %d", MaxAdsBannerManager.cpp_getBannerHeight(), content.getChildCount());
        Screens.tap(app.get(), "Ad");
        MaxAdsBannerManager.cpp_clearBanner();
        idle();
        say("content views after clear: %d", content.getChildCount());

        say("== cross-promo MREC: frame, initialize, show, hide");
        // Width and height come from the manager's own getters, which the cross-promo test shows
        // return density-scaled pixels.
        LSCrossPromoAdManager.cpp_setFrame(20, 50, LSCrossPromoAdManager.cpp_getAdWidth(), LSCrossPromoAdManager.cpp_getAdHeight());
        LSCrossPromoAdManager.cpp_initialize();
        idle();
        LSCrossPromoAdManager.cpp_showAd();
        idle();
        // The overlay is taken as the content view's last child, since initialize added it after
        // the banner was cleared.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        say("MREC %dx%d px shown: %s", LSCrossPromoAdManager.cpp_getAdWidth(), LSCrossPromoAdManager.cpp_getAdHeight(), overlay.getVisibility() == View.VISIBLE);
        LSCrossPromoAdManager.cpp_hideAd();
        idle();
        say("MREC shown after hide: %s", overlay.getVisibility() == View.VISIBLE);

        say("== ByteBrew: initialize, events, progression, ad, purchase, custom data");
        ByteBrewManager.cpp_initialize("game", "secret", "1.26");
        ByteBrewManager.cpp_recordEvent("opened_shop", "menu");
        ByteBrewManager.cpp_progression(ByteBrewManager.ByteBrewSdkXProgressionTypeCompleted, "world1", "level3", "", 120f);
        ByteBrewManager.cpp_adShow("Rewarded", "AppLovin", "reward-1", "extra_life");
        ByteBrewManager.cpp_trackInAppPurchaseEvent("USD", 0.99f, "coins_100", "coins");
        ByteBrewManager.cpp_addCustomDataAttribute("vip", true);
        // Idling lets any queued calls finish before ByteBrew.events is iterated to print each
        // entry.
        idle();
        say("user id %s, logged:", ByteBrewManager.cpp_getUserId());
        for (String event : ByteBrew.events) {
            say("  %s", event);
        }

        say("== Facebook app events (the real SDK, started by its init provider; no network here)");
        // Debug mode and APP_EVENTS logging make the SDK log each created event, which the loop
        // below prints.
        com.facebook.FacebookSdk.setIsDebugEnabled(true);
        com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);
        java.util.Map<String, Object> parameters = new java.util.HashMap<>();
        parameters.put("level", 3);
        parameters.put("vip", true);
        FacebookManager.cpp_activateApp();
        FacebookManager.cpp_logEvent("opened_shop");
        FacebookManager.cpp_logEvent("level_up", parameters);
        FacebookManager.cpp_logPurchase(4.99, "USD", parameters);
        FacebookManager.cpp_setUserId("player-7");
        // The id is set asynchronously, as FacebookManagerTest's polling shows, so the run sleeps
        // before reading it back.
        Thread.sleep(500);
        say("user id %s, logged:", FacebookManager.cpp_getUserId());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event")) {
                say("  %s", item.msg);
            }
        }

        say("== video over the game view: NativeVideoPlayer, then NVP");
        NativeVideoPlayer player = NativeVideoPlayer.create(42L);
        player.show("intro.mp4");
        player.setVideoRect(10, 20, 160, 90);
        VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
        Media.open(video);
        player.play();
        // The printed margins and size are read back from the layout params that setVideoRect
        // produced.
        say("video %s at %d,%d size %dx%d, playing %s", shadowOf(video).getVideoURIString(),
                ((ViewGroup.MarginLayoutParams) video.getLayoutParams()).leftMargin,
                ((ViewGroup.MarginLayoutParams) video.getLayoutParams()).topMargin,
                video.getLayoutParams().width, video.getLayoutParams().height, video.isPlaying());
        player.hide();
        // Checks whether hide left a VideoView as the content view's last child.
        say("hidden: a VideoView in the content view: %s", content.getChildAt(content.getChildCount() - 1) instanceof VideoView);
        NativeVideoPlayer missing = NativeVideoPlayer.create(43L);
        missing.show("missing.mp4");
        missing.setVideoRect(0, 0, 100, 100);
        Media.open((VideoView) content.getChildAt(content.getChildCount() - 1));
        NVP.cpp_c("intro");
        NVP.cpp_s("intro", "intro.mp4");
        NVP.cpp_sVR("intro", 0, 0, 320, 180);
        video = (VideoView) content.getChildAt(content.getChildCount() - 1);
        Media.open(video);
        NVP.cpp_p("intro");
        say("NVP video %dx%d, playing %s", video.getLayoutParams().width, video.getLayoutParams().height, video.isPlaying());
        NVP.cpp_r("intro");
        say("released: a VideoView in the content view: %s", content.getChildAt(content.getChildCount() - 1) instanceof VideoView);

        say("== AppLovin ad service: bind, register a client, make ads, initialize; keep-alive; its screens");
        // The default uncaught-exception handler is saved here and put back after the consent
        // screen, so any handler installed by the service steps does not outlive them.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        android.app.Application application = app.get().getApplication();
        Intent bind = com.applovin.crashguard.service.AppLovinAdService.buildIntent("sdk-key", application);
        // The service is created and bound with the intent buildIntent made, and the returned
        // binder is cast so the calls below can use it.
        com.applovin.impl.mb binder = (com.applovin.impl.mb) Robolectric.buildService(com.applovin.crashguard.service.AppLovinAdService.class, bind)
                .create().get().onBind(bind);
        // Every client callback only prints, so the order of the printed lines shows the order in
        // which the service calls them.
        binder.a(new com.applovin.impl.jb() {
            @Override public android.os.IBinder asBinder() { return new android.os.Binder(); }
            @Override public void d() { say("client: service ready"); }
            @Override public void onConsentFlowStarted() { say("client: consent flow started"); }
            @Override public void onConsentFlowActivityLaunching() { say("client: consent screen"); }
            @Override public void onConsentFlowCompleted() { say("client: consent flow completed"); }
            @Override public void a(boolean cmp, java.util.List<com.applovin.impl.ek> networks) { say("client: CMP %s, %d network(s)", cmp, networks.size()); }
        });
        idle();
        say("ads made: %s, %s", binder.d("inter-1", null, null).getClass().getSimpleName(), binder.a(null, "banner-1", "BANNER", null, null).getClass().getSimpleName());
        binder.a(new com.applovin.impl.xj(), configuration -> say("client: SDK initialized"));
        idle();
        binder.a(error -> say("client: CMP flow ended: %s", error.error.getMessage()));
        // The consent activity is built from the next intent the application recorded as started.
        Activity cmp = Robolectric.buildActivity(com.applovin.crashguard.service.CmpFlowActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        say("CMP screen finished: %s", cmp.isFinishing());
        Thread.setDefaultUncaughtExceptionHandler(handler);
        com.applovin.crashguard.service.KeepAliveService keepAlive = Robolectric.buildService(com.applovin.crashguard.service.KeepAliveService.class).create().get();
        // Reads the id and title of the foreground notification the created service posted.
        say("keep-alive notification %d: %s", shadowOf(keepAlive).getLastForegroundNotificationId(),
                shadowOf(shadowOf(keepAlive).getLastForegroundNotification()).getContentTitle());
        Activity springboard = Robolectric.buildActivity(com.applovin.crashguard.service.SpringboardActivity.class,
                com.applovin.crashguard.service.SpringboardActivity.buildIntent(application, activity -> say("springboard handed on"))).setup().get();
        say("springboard finished: %s", springboard.isFinishing());
        Activity fullscreen = Robolectric.buildActivity(com.applovin.adview.AppLovinFullscreenActivityAdService.class).setup().get();
        Screens.tap(fullscreen, "Close");
        say("full-screen ad closed: %s", fullscreen.isFinishing());

        say("== Wave full-screen ad: open with its ad id and format, its sheet, close");
        ActivityController<io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity> wave = Robolectric.buildActivity(
                io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity.class,
                new Intent().putExtra("adId", "wave-1").putExtra("adViewType", "VAST")).setup();
        // The activity gets its ad id and view type as extras, and the playback state is printed
        // before and after the Info sheet opens.
        say("ad video shown: %s, %s", wave.get().binding.getVastView().isShown(), wave.get().binding.getVastView().getPlayback());
        Screens.tap(wave.get(), "Info");
        idle();
        say("sheet open: %s, video %s", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), wave.get().binding.getVastView().getPlayback());
        // More is looked up in the dialog's own window, since the sheet is not part of the
        // activity's views.
        Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "More").performClick();
        idle();
        Screens.tap(wave.get(), "Close");
        // Pausing, stopping and destroying runs the activity's teardown before the close reason
        // recorded for wave-1 is printed.
        wave.pause().stop().destroy();
        say("closed: %s, released with reason %s", wave.get().isFinishing(),
                io.privonor.wave.ServiceLocator.INSTANCE.adControllerFactory().getCloseReasons().get("wave-1"));
    }
}
