/*
 * Hosts the pending consent flow in an activity launched in a new task from the service.
 * prepareIntent stores the flow in a static field, so it must run before the launch. onCreate
 * hands the flow a callback that finishes the activity, or finishes at once when nothing is
 * pending.
 */
package com.applovin.crashguard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.applovin.impl.jj;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Minimalist Activity that hosts the pending consent flow and finishes when it is done.
 */
public class ConsentFlowActivity extends Activity {
    /**
     * Never cleared, so a later onCreate with no new prepareIntent gets the same flow again.
     */
    private static jj pendingConsentFlow;

    public static Intent buildIntent(final Context context, final jj consentFlow) {
        return prepareIntent( new Intent( context, ConsentFlowActivity.class ), consentFlow );
    }

    public static Intent prepareIntent(final Intent intent, final jj consentFlow) {
        pendingConsentFlow = consentFlow;

        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        if ( pendingConsentFlow == null )
        {
            finish();
        }
        else
        {
            pendingConsentFlow.a( this::finish );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Each touch goes to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.activityOnTouch( "com.applovin", ev );
        return super.dispatchTouchEvent( ev );
    }
}
