package com.applovin.crashguard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.j_2;
import com.applovin.impl.va;
import com.applovin.impl.x6;

import java.util.HashMap;
import java.util.Map;

/**
 * Service hosting the ad SDK. Clients bind to it through {@link #onBind}, which hands back the binder driving the SDK in this process.
 */
public class AppLovinAdService
        extends Service
{
    /**
     * Handles un-caught exceptions in the remote ad service.
     */
    private static void reportUncaughtException(final Thread thread, final Throwable exception) {
        // The event is skipped when j_2.x0 is null, but the local log and the process exit below
        // still run.
        if ( j_2.x0 != null )
        {
            final Map<String, String> eventParameters = new HashMap<>();
            eventParameters.put( "error_class", exception.getClass().getCanonicalName() );
            // getMessage() may return null, so the "message" entry can hold a null value.
            eventParameters.put( "message", exception.getMessage() );
            j_2.x0.E().a( va.M, "CrashGuard", eventParameters );
        }

        x6.a( exception, "Uncaught exception on thread %s", new Object[] { thread } );

        // The process does not keep running after an uncaught exception.
        System.exit( 1 );
    }

    /**
     * Builds the intent used to bind to this service.
     *
     * @param sdkKey  the SDK key passed to the service, may be null.
     * @param context the context the intent is built for.
     * @return the intent carrying the SDK key.
     */
    public static Intent buildIntent(final String sdkKey, final Context context) {
        final Intent intent = new Intent( context, AppLovinAdService.class );
        intent.putExtra( "SDK_KEY", sdkKey );

        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent)
    {
        Log.i( "AppLovinSdk", "[AppLovinAdService Service] Service started on process " + android.os.Process.myPid() );
        // sdkKey is null when the intent has no "SDK_KEY" extra, and AdServiceBinder then falls
        // back to the default SDK instance.
        final String sdkKey = intent.getStringExtra( "SDK_KEY" );
        // Set again on every bind, replacing any earlier default handler, so an uncaught exception
        // on any thread without its own handler ends this process.
        Thread.setDefaultUncaughtExceptionHandler( ( thread, exception ) -> reportUncaughtException( thread, exception ) );
        return new AdServiceBinder( this, sdkKey );
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before any onBind, so j_2 receives this service before a client can get
        // the binder.
        j_2.b(this);
    }

    @Override
    public boolean onUnbind(final Intent intent)
    {
        final j_2 sdkInstance = j_2.x0;
        if ( sdkInstance != null )
        {
            sdkInstance.E().a( va.g, "CrashGuard.Unbind" );
        }

        // System.exit does not return, so super.onUnbind is never reached.
        System.exit( 0 );
        return super.onUnbind( intent );
    }
}
