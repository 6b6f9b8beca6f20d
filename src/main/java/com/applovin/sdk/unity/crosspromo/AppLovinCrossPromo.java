/*
 * Shows one MREC-sized ad view inside a transparent full-screen overlay on a host activity,
 * loading ads from a single fixed zone and letting callers position, show and hide it. The
 * constructor builds the overlay on the UI thread and starts the first load. The ad service then
 * calls adReceived, which renders the ad, or failedToReceiveAd, which may schedule a retry. Show
 * and hide only change the overlay's visibility and the view's placement, so an ad can already be
 * rendered while hidden; adView and mainLayout are assigned only inside the UI-thread runnable.
 */
package com.applovin.sdk.unity.crosspromo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.internal.special.SpecialsBridge;

/**
 * Registered as its own load, display, click and view-event listener, so one instance receives
 * every callback for its ad view.
 */
public class AppLovinCrossPromo
        implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdViewEventListener
{
    private static final String TAG = "AppLovinCrossPromo";

    private static final String ZONE_ID_MREC = "4dd4576c0ebefb66";
    /**
     * Delay between a failed load and the next attempt; retries have no cap, so any error other
     * than no-fill keeps retrying at this interval.
     */
    private static final long RELOAD_DELAY_MILLIS = 10 * 1000;
    private static final String SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";

    /**
     * Bound to the main looper, so delayed retries run on the UI thread whichever thread delivered
     * the failure.
     */
    private static final Handler UI_HANDLER = new Handler( Looper.getMainLooper() );

    private final AppLovinSdk sdk;
    private final Activity parentActivity;

    /**
     * Stays null until the runnable posted by createAndAttachAdView runs, which is why show and
     * hide check it first.
     */
    private AppLovinAdView adView;
    /**
     * Full-screen container that owns adView; visibility is toggled on this layout, not on the ad
     * view.
     */
    private RelativeLayout mainLayout;

    public AppLovinCrossPromo(final Activity currentActivity)
    {
        sdk = AppLovinSdk.getInstance( SDK_KEY, new AppLovinSdkSettings( currentActivity ), currentActivity );
        sdk.setPluginVersion( "1.9.2" );

        parentActivity = currentActivity;

        // View creation may be queued to the UI thread while the load below is requested at once,
        // so the two can finish in either order.
        createAndAttachAdView( currentActivity, sdk );
        loadNextCrossPromoMrec();
    }

    /**
     * Called on the UI thread, runOnUiThread runs the body immediately; from another thread it is
     * posted and adView is set later.
     */
    private void createAndAttachAdView(final Activity parentActivity, final AppLovinSdk sdk)
    {
        parentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run() {
                // Create the ad view
                adView = new AppLovinAdView( sdk, AppLovinAdSize.MREC, parentActivity );
                adView.setAdDisplayListener( AppLovinCrossPromo.this );
                adView.setAdClickListener( AppLovinCrossPromo.this );
                adView.setAdViewEventListener( AppLovinCrossPromo.this );
                adView.setBackgroundColor( Color.TRANSPARENT );

                // Add the ad view to the parent activity
                mainLayout = new RelativeLayout( parentActivity );
                // Initial size is the MREC dimensions converted from dp to pixels for this
                // activity's density; updateAdPosition later overwrites it with raw pixel values.
                RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams( AppLovinSdkUtils.dpToPx( parentActivity, AppLovinAdSize.MREC.getWidth() )
                        , AppLovinSdkUtils.dpToPx( parentActivity, AppLovinAdSize.MREC.getHeight() ) );
                // Anchoring to bottom-left makes the margins set in updateAdPosition count from
                // the left and bottom edges.
                layoutParameters.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
                layoutParameters.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
                mainLayout.addView( adView, layoutParameters );

                mainLayout.setBackgroundColor( Color.TRANSPARENT );
                ViewGroup.LayoutParams parentLayoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
                // Adds the overlay on top of the activity's existing content instead of replacing
                // it.
                parentActivity.addContentView( mainLayout, parentLayoutParams );

                // Keep the ad view hidden until it is shown
                mainLayout.setVisibility( View.INVISIBLE );
            }
        } );
    }

    private void loadNextCrossPromoMrec()
    {
        // Load an ad with the view's associated zone
        sdk.getAdService().loadNextAdForZoneId( ZONE_ID_MREC, this );
    }

    /**
     * Edits the view's current layout params in place and touches views, so callers must run it on
     * the UI thread.
     */
    private void updateAdPosition(final int x, final int y, final int width, final int height, final float rotation)
    {
        // Responsible for setting the ad view position and size
        RelativeLayout.LayoutParams layoutParameters = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        // x is a left margin and y a bottom margin, so x=20, y=50 puts the view 20 px from the
        // left and 50 px above the bottom; top and right margins reset to zero.
        layoutParameters.setMargins( x, 0, 0, y );
        // Width and height are used as pixels with no dp conversion, so 300 means 300 physical
        // pixels at any density.
        layoutParameters.width = width;
        layoutParameters.height = height;

        // Apply the requested rotation
        adView.setRotation( rotation );
        // Request a layout to be run (relayout subviews if necessary)
        mainLayout.requestLayout();
    }

    //region Listener Methods

    @Override
    public void adClicked(final AppLovinAd ad)
    {
        Log.d( TAG, "Clicked ad" );
    }

    @Override
    public void adClosedFullscreen(final AppLovinAd ad, final AppLovinAdView adView)
    {
        Log.d( TAG, "Closed fullscreen for ad" );
    }

    @Override
    public void adDisplayed(final AppLovinAd ad)
    {
        Log.d( TAG, "Displayed ad" );
    }

    @Override
    public void adFailedToDisplay(final AppLovinAd ad, final AppLovinAdView adView, final AppLovinAdViewDisplayErrorCode code)
    {
        // No-op
    }

    @Override
    public void adHidden(final AppLovinAd ad)
    {
        Log.d( TAG, "Dismissed ad" );
    }

    @Override
    public void adLeftApplication(final AppLovinAd ad, final AppLovinAdView adView)
    {
        Log.d( TAG, "Left application for ad" );

        // Now that the ad left the application, preload the next one, so the ad the user sees when returning will be ready.
        loadNextCrossPromoMrec();
    }

    @Override
    public void adOpenedFullscreen(final AppLovinAd ad, final AppLovinAdView adView)
    {
        Log.d( TAG, "Opened fullscreen for ad" );
    }

    @Override
    public void adReceived(final AppLovinAd ad)
    {
        // Check if the requested ad matches the loaded ad
        if ( ZONE_ID_MREC.equalsIgnoreCase( ad.getZoneId() ) )
        {
            Log.d( TAG, "Loaded MRec ad" );
            // Passes the received ad together with this instance's view to appLovinAdViewRenderAd.
            SpecialsBridge.appLovinAdViewRenderAd( adView, ad );
        }
        else
        {
            Log.e( TAG,  "Requested and received Zone IDs do not match. Requested Zone ID: " + ZONE_ID_MREC + " received Zone ID: " + ad.getZoneId() );
        }
    }

    @Override
    public void failedToReceiveAd(final int errorCode)
    {
        Log.e( TAG, "Failed to load ad with error code: " + errorCode );

        // Retry after a delay unless there is no inventory (204)
        if ( errorCode != AppLovinErrorCodes.NO_FILL )
        {
            UI_HANDLER.postDelayed( new Runnable()    {
                @Override
                public void run() {
                    loadNextCrossPromoMrec();
                }
            }, RELOAD_DELAY_MILLIS );
        }
    }

    //endregion

    public void hideCrossPromoMRec()
    {
        // Guards against calls made before the UI-thread runnable has created the view.
        if ( adView == null )
        {
            Log.e( TAG, "Attempted to hide cross promo MRec with null adView" );
            return;
        }

        Log.d( TAG, "Hiding cross promo MRec" );

        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Only the container is hidden; the ad view keeps its rendered ad and placement
                // for the next show.
                mainLayout.setVisibility( View.INVISIBLE );
            }
        } );
    }

    /**
     * Position, size and rotation are reapplied on each call, so repeated shows can move the view
     * without hiding it first.
     */
    public void showCrossPromoMRec(final int x, final int y, final int width, final int height, final float rotation)
    {
        if ( adView == null )
        {
            Log.e( TAG, "Attempted to show cross promo MRec with null adView" );
            return;
        }

        Log.d( TAG, "Showing cross promo MRec with parameters: {" + x + ", " + y + ", " + width + ", "  + height + ", " + rotation + "}" );

        // The method must be run on the UI thread to prevent Main Thread Exceptions
        parentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                updateAdPosition( x, y, width, height, rotation );
                // Made visible after the layout update in the same runnable, so the new placement
                // is in place before the overlay appears.
                mainLayout.setVisibility( View.VISIBLE );
            }
        } );
    }
}
