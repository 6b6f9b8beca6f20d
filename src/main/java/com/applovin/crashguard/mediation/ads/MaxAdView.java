/*
 * An ad view for one ad unit that checks the unit ID, keeps its configuration in an ak settings
 * value, and forwards load, refresh, settings and destroy requests through the ql proxy
 * serviceProxy as lambdas acting on a pb service. The proxy is built with a factory that calls
 * createAdService, and a ServiceConnectionCallbacks is registered on it. Events from the service
 * come back through AdEventForwarder, which reads the listener fields and currentAd declared here.
 * In layout editor preview the proxy gets no service wrapper and a grey placeholder label is
 * shown.
 */
package com.applovin.crashguard.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.crashguard.sdk.AppLovinSdk;
import com.applovin.impl.ak;
import com.applovin.impl.e0_2;
import com.applovin.impl.mb;
import com.applovin.impl.mediation.ads.a_2;
import com.applovin.impl.o3_2;
import com.applovin.impl.pb;
import com.applovin.impl.qb;
import com.applovin.impl.ql;
import com.applovin.impl.ra;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.tj;
import com.applovin.impl.x6;
import com.applovin.impl.zj;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class MaxAdView extends tj {
    private final String adUnitId;

    /**
     * Package-private so AdEventForwarder and ServiceConnectionCallbacks, in the same package, can
     * read it when events and disconnects arrive.
     */
    MaxAdViewAdListener adListener;
    /**
     * The ad last reported as displayed. AdEventForwarder sets it on display and clears it on load
     * failure, display failure and hide.
     */
    zj currentAd;

    private ak settings;
    MaxAdRevenueListener revenueListener;
    MaxAdReviewListener reviewListener;
    MaxAdRequestListener requestListener;

    /**
     * Set by loadAd and startAutoRefresh and never reset in this class. ServiceConnectionCallbacks
     * checks it to call loadAd again after its b() callback.
     */
    boolean loadRequested = false;

    private MaxAdFormat adFormat;

    /**
     * Created with this view as owner and handed to the service in createAdService as its event
     * callbacks.
     */
    private final qb viewCallbacks = new AdEventForwarder(this);

    public String getPlacement() {
        return this.settings.h();
    }

    public void setAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.reviewListener = maxAdReviewListener;
    }

    public void setCustomData(String customData) {
        updateSettings(this.settings.a(customData));
    }

    public void setExtraParameter(String key, String value) {
        updateSettings(this.settings.a(key, value));
    }

    public void setListener(MaxAdViewAdListener maxAdViewAdListener) {
        this.adListener = maxAdViewAdListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        x6.a("This can't be cleanly implemented as-is, and is problematic for Amazon ads");
    }

    public void setPlacement(String placement) {
        updateSettings(this.settings.b(placement));
    }

    public void setRequestListener(MaxAdRequestListener maxAdRequestListener) {
        this.requestListener = maxAdRequestListener;
    }

    public void setRevenueListener(MaxAdRevenueListener maxAdRevenueListener) {
        this.revenueListener = maxAdRevenueListener;
    }

    /**
     * Null in edit mode. At runtime it is taken from the SDK, and AdEventForwarder uses it to turn
     * qa responses into MaxAd values.
     */
    final ra handleBridge;
    final ql serviceProxy;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, AppLovinSdk.getInstance(context), context);
    }

    public MaxAdView(String adUnitId, AppLovinSdk appLovinSdk, Context context) {
        this(adUnitId, e0_2.a(context), appLovinSdk, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        this(adUnitId, adFormat, AppLovinSdk.getInstance(context), context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk appLovinSdk, Context context)
    {
        // Gravity 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 + 1), the same default the XML
        // constructor uses when no android:gravity attribute is set.
        this(adUnitId, adFormat, 49, appLovinSdk, context, null, 0);
    }

    public MaxAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaxAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Ad unit and format come from attributes in the applovin namespace. The null sdk makes
        // the main constructor fall back to AppLovinSdk.getInstance(context) at runtime.
        this(e0_2.a(context, attributeSet, "http://schemas.applovin.com/android/1.0", "adUnitId"), readAdFormat(context, attributeSet),
                attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity", 49), null, context,
                attributeSet, defStyleAttr);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, int gravity, AppLovinSdk appLovinSdk, Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Null and empty IDs are rejected separately, so the exception message tells the two cases
        // apart. Both checks run before any field is stored.
        if (adUnitId == null) {
            throw new IllegalArgumentException("No ad unit ID specified");
        } else if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalArgumentException("Empty ad unit ID specified");
        } else {
            o3_2.b("MaxAdView", "New instance");
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
            this.settings = new ak(gravity);
            // Layout editor preview: serviceProxy is built without a service wrapper, handleBridge
            // stays null, a placeholder text as wide as the screen is added, and the constructor
            // returns before any SDK lookup.
            if (isInEditMode()) {
                o3_2.b("MaxAdView", "AdView is in edit mode");
                this.serviceProxy = new ql();
                this.handleBridge = null;
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                TextView textView = new TextView(context);
                textView.setBackgroundColor(Color.rgb(220, 220, 220));
                textView.setTextColor(Color.BLACK);
                textView.setText("AppLovin MAX Ad");
                textView.setGravity(Gravity.CENTER);
                addView(textView, widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
                return;
            }
            o3_2.b("MaxAdView", "AdView is in runtime mode");
            if (appLovinSdk == null) {
                appLovinSdk = AppLovinSdk.getInstance(context);
            }
            this.handleBridge = appLovinSdk.getHandleBridge();
            // The factory lambda captures the constructor's adUnitId and adFormat. createAdService
            // reads the settings field when it runs, so settings changed before then are included.
            this.serviceProxy = new ql(appLovinSdk.getServiceWrapper(), service -> createAdService(adUnitId, adFormat, (mb) service));
            this.serviceProxy.a(new ServiceConnectionCallbacks(this));
            a_2.logApiCall("MaxAdView", "MaxAdView(adUnitId=" + adUnitId + ", adFormat=" + adFormat + ", sdk=" + appLovinSdk + ")");
            // A background color from XML is re-applied through the overridden setBackgroundColor,
            // which stores it in settings. super.setBackgroundColor(0) then makes the real view
            // background transparent.
            if (getBackground() instanceof ColorDrawable) {
                setBackgroundColor(((ColorDrawable) getBackground()).getColor());
            }
            super.setBackgroundColor(0);
        }
    }

    @Override
    public void destroy() {
        // The service's destroy is requested before the view's own cleanup, and the proxy's c()
        // runs last, after super.destroy().
        this.serviceProxy.b(service -> ((pb) service).destroy());
        super.destroy();
        this.serviceProxy.c();
    }

    public MaxAdFormat getAdFormat() {
        return this.adFormat;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void loadAd() {
        // The flag is set before forwarding, so ServiceConnectionCallbacks calls loadAd again
        // after its b() callback.
        this.loadRequested = true;
        this.serviceProxy.b(service -> ((pb) service).a());
    }

    @Override
    public void setAlpha(float alpha) {
        // The alpha is not applied to this view itself; it is stored in settings and sent to the
        // service.
        updateSettings(this.settings.a(alpha));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Also reached from the constructor for an XML background. The color goes into settings,
        // not onto the view.
        updateSettings(this.settings.a(color));
    }

    public void startAutoRefresh()
    {
        this.loadRequested = true;
        // Also counts as a load request, so a later b() callback on the connection triggers
        // loadAd.
        this.serviceProxy.b(service -> ((pb) service).a(true));
    }

    public void stopAutoRefresh()
    {
        this.serviceProxy.b(service -> ((pb) service).a(false));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DetectTouchUtils.viewOnTouch("com.applovin", this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // Creates the remote ad view service for this ad unit with the current settings.
    private pb createAdService(String adUnitId, MaxAdFormat adFormat, mb adService) throws RemoteException {
        // The format is sent as its label string, not as the enum. A RemoteException is thrown out
        // to the proxy's factory call.
        return adService.a(getRelayViewCallbacks(), adUnitId, adFormat.getLabel(), viewCallbacks, settings);
    }

    private static MaxAdFormat readAdFormat(Context context, AttributeSet attributeSet) {
        String value = e0_2.a(context, attributeSet, "http://schemas.applovin.com/android/1.0", "adFormat");
        // Falls back to e0_2.a(context) when the attribute is missing or fails
        // StringUtils.isValidString.
        return StringUtils.isValidString(value) ? MaxAdFormat.formatFromString(value) : e0_2.a(context);
    }

    private void updateSettings(ak newSettings) {
        // Stored before forwarding so that createAdService, which reads this field, uses the
        // newest settings for any service it builds later.
        this.settings = newSettings;
        this.serviceProxy.b(service -> ((pb) service).a(newSettings));
    }
}
