/*
 * Service whose only work on creation is to run in the foreground with a notification; onBind
 * gives clients no binder. On Android Q and later it first creates the notification channel and
 * starts with the short-service foreground type; earlier versions start with neither channel nor
 * type. Any exception while building or starting is logged as a warning and swallowed, so creation
 * still completes.
 */
package com.applovin.crashguard.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.applovin.sdk.R;

public class KeepAliveService
        extends Service
{
    public static Intent buildIntent(final Context context)
    {
        return new Intent( context, KeepAliveService.class );
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create the notification to be displayed while the service runs
        try {
            final Notification.Builder builder = new Notification.Builder( this )
                    .setSmallIcon( R.drawable.applovin_ic_mediation_applovin )
                    .setContentTitle( "AppLovin MAX Mediation" )
                    .setContentText( "Keep-Alive" );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                // Creating a channel whose id already exists does not fail, so this can run on
                // every creation.
                final NotificationChannel chan = new NotificationChannel( "MaxAdMediation", "MAX Ad Mediation", NotificationManager.IMPORTANCE_HIGH );
                NotificationManager manager = getSystemService( NotificationManager.class );
                manager.createNotificationChannel( chan );

                // The channel id set here matches the one just created; the notification id is the
                // same as in the branch below.
                startForeground( 27756846, builder.setChannelId( "MaxAdMediation" ).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE );
            }
            else
            {
                startForeground( 27756846, builder.build() );
            }
        } catch (final Exception e) {
            Log.w( "AppLovinSdk", "Keep-Alive failed: " + e );
        }
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
