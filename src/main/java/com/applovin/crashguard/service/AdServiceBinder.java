/*
 * Implements the binder a client process calls to drive the ad SDK inside this service process.
 * The registration call a(jb) must come first: it ties the client's death to process exit, creates
 * the sdk instance, and starts the consent and mediated-network work. Most other methods read the
 * sdk field it sets, so calling them earlier finds sdk null. The objects built by the factory
 * methods share one adStore and the service's application context.
 */
package com.applovin.crashguard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.applovin.impl.ak;
import com.applovin.impl.dk;
import com.applovin.impl.gb;
import com.applovin.impl.ib;
import com.applovin.impl.il;
import com.applovin.impl.jb;
import com.applovin.impl.jl;
import com.applovin.impl.kb;
import com.applovin.impl.kl;
import com.applovin.impl.lb;
import com.applovin.impl.ll;
import com.applovin.impl.mb;
import com.applovin.impl.ml;
import com.applovin.impl.nb;
import com.applovin.impl.nl;
import com.applovin.impl.ob;
import com.applovin.impl.ol;
import com.applovin.impl.pb;
import com.applovin.impl.pl;
import com.applovin.impl.qb;
import com.applovin.impl.rb;
import com.applovin.impl.sa;
import com.applovin.impl.sb;
import com.applovin.impl.sdk.j_2;
import com.applovin.impl.tb;
import com.applovin.impl.va;
import com.applovin.impl.vb;
import com.applovin.impl.vl;
import com.applovin.impl.xj;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

class AdServiceBinder extends mb.a_2 {
    /**
     * Owning service; supplies the application context for every object built here and the context
     * for activity launches in a(nb).
     */
    final AppLovinAdService service;

    /**
     * SDK key read from the bind intent; null selects the default SDK instance in a(jb).
     */
    final String serviceKey;

    /**
     * Set only in a(jb) and read by later calls; package-visible so ConsentFlowLauncher and
     * MediatedNetworksTask can reach it through their binder field.
     */
    AppLovinSdk sdk;

    /**
     * One store per binder, passed to most objects this binder builds and returned by c(), so they
     * all share one instance.
     */
    private final sa adStore = new sa();

    AdServiceBinder(final AppLovinAdService service, final String serviceKey) {
        this.service = service;
        this.serviceKey = serviceKey;
    }

    /**
     * The client is told the flow started before the ConsentFlowListener exists, so that notice
     * always comes before any completion callback from the listener.
     */
    private void startConsentFlow(final jb listener) throws RemoteException {
        listener.onConsentFlowStarted();

        sdk.a().a(new ConsentFlowListener(this, listener));
    }

    /**
     * Posted to the main looper by e(), so it is uncaught there and reaches the default handler
     * that AppLovinAdService.onBind installs.
     */
    private static void throwTestCrash() {
        throw new RuntimeException( "Crash!" );
    }

    /**
     * Called when the client's binder dies; shuts down the ad service process.
     */
    private static void onClientDeath() {
        Log.e("AppLovinSdk", "[AppLovinAdService Service] Client is dead, shutting down ad service" );

        final j_2 sdkInstance = j_2.x0;
        if ( sdkInstance != null )
        {
            // The event is sent only when x0 is non-null; in either case the process exits next,
            // and System.exit does not return.
            sdkInstance.E().a( va.g, "CrashGuard.BinderDeath" );
        }

        // Shut down the ad service process.
        System.exit( 0 );
    }

    /**
     * Registers the client callback and sets up the SDK instance for this process.
     *
     * @param listener The listener to call us back with.
     */
    @Override
    public void a(final jb listener)
    {
        try
        {
            IBinder binder = listener.asBinder();
            // After this link, the death of the client's process calls onClientDeath, which ends
            // this process too.
            binder.linkToDeath(() -> onClientDeath(), 0);

            // Use the default SDK instance when no SDK key was passed.
            if ( serviceKey == null )
            {
                sdk = AppLovinSdk.getInstance( service.getApplicationContext() );
            }
            else
            {
                sdk = AppLovinSdk.getInstance( serviceKey, new AppLovinSdkSettings( service.getApplicationContext() ), service.getApplicationContext() );
            }

            listener.d();

            // Start the consent flow.
            startConsentFlow( listener );

            // Hands a MediatedNetworksTask to a() of the sdk; that task reports the network list
            // and CMP support back to the same listener.
            sdk.a().a(new MediatedNetworksTask(this, listener));
        }
        catch (Throwable t) { 
            // Any failure, including a RemoteException from linkToDeath, goes back to the caller
            // unwrapped through sneakyThrow.
            throw sneakyThrow( t );
        }
    }

    @Override
    public ob c()
    {
        return adStore;
    }

    @Override
    public rb d(final String s, final sb sb, final dk dk)
    {
        // The three-argument a, b, c and d each build a different rb type from the same inputs: s,
        // sdk, the shared adStore, the application context, sb and dk.
        return new ol( s, sdk, adStore, service.getApplicationContext(), sb, dk);
    }

    @Override
    public void e() {
        // The crash happens later on the main thread, not on the binder thread, so it is not
        // thrown back through this call.
        new Handler( Looper.getMainLooper() ).post( () -> throwTestCrash() );
    }

    @Override
    public gb g()
    {
        return new il( adStore, sdk );
    }

    @Override
    public void h()
    {
        sdk.showMediationDebugger();
    }

    @Override
    public lb i() {
        return new pl( sdk );
    }

    @Override
    public ib j() { return new jl( adStore, sdk, service.getApplicationContext() ); }

    @Override
    public void setMediationProvider(String mediationProvider)
    {
        sdk.setMediationProvider( mediationProvider );
    }

    @Override
    public rb c(final String s, final sb sb, final dk dk)
    {
        return new ml( s, sdk, adStore, service.getApplicationContext(), sb, dk );
    }

    @Override
    public rb b(final String s, final sb sb, final dk dk)
    {
        return new ll(s, sdk, adStore, service.getApplicationContext(), sb, dk);
    }

    @Override
    public void a(final xj xj, final kb kb)
    {
        SdkInitListener listener = null;
        // kb is optional; with null kb the sdk gets a null listener.
        if ( kb != null )
        {
            listener = new SdkInitListener(this, kb);
        }

        // With null xj initializeSdk is used; otherwise xj fills the configuration: a is the key,
        // f the ad unit ids, c the plugin version, g the exception-handler flag, b the mediation
        // provider and d the test device ids.
        if ( xj == null )
        {
            sdk.initializeSdk( listener );
        }
        else
        {
            sdk.initialize( AppLovinSdkInitializationConfiguration.builder( xj.a, service.getApplicationContext() )
                                    .setAdUnitIds( xj.f )
                                    .setPluginVersion( xj.c )
                                    .setExceptionHandlerEnabled( xj.g )
                                    .setMediationProvider( xj.b )
                                    .setTestDeviceAdvertisingIds( xj.d )
                                    .build(), listener );
        }
    }

    @Override
    public void a(final nb nb) {
        // CmpFlowActivity.buildIntent stores sdk and nb in static fields before the launch, and
        // the activity reads them in its onCreate.
        startActivityWithBrandSafety( service, CmpFlowActivity.buildIntent( service.getApplicationContext(), sdk, nb ) );
    }

    @Override
    public vb a(final vb vb, final List list) {
        return new vl.b_2(service, vb, list);
    }

    @Override
    public rb a(final String s, final sb sb, final dk dk) {
        return new nl( s, sdk, adStore, service.getApplicationContext(), sb, dk);
    }

    @Override
    public pb a(final tb tb, final String unitId, final String adFormatName, final qb loadListener, final ak impressionCallback) {
        // The format arrives as a string across the binder and becomes a MaxAdFormat here before
        // it is passed to kl.
        final MaxAdFormat adFormat = MaxAdFormat.formatFromString( adFormatName );

        return new kl(tb, service.getApplicationContext(), sdk, adStore, unitId, adFormat, loadListener, impressionCallback);
    }

    public static void startActivityWithBrandSafety(final Context context, final Intent intent) {
        Logger.d( "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V" );
        // A null intent is ignored rather than started.
        if ( intent == null )
        {
            return;
        }
        // The intent goes to BrandSafetyUtils under the com.applovin tag before it is started.
        BrandSafetyUtils.detectAdClick( intent, "com.applovin" );
        context.startActivity( intent );
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, is rethrown as
        // is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
