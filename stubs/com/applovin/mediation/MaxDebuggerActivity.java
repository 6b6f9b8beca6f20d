/*
 * Stand-in for the AppLovin SDK (MAX mediation): the mediation debugger, a plain screen listing
 * the mediated networks.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;

public class MaxDebuggerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Mediation Debugger");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (MaxMediatedNetworkInfo network : AppLovinSdk.getInstance(this).getAvailableMediatedNetworks()) {
            TextView row = new TextView(this);
            row.setText(network.toString());
            list.addView(row);
        }
        setContentView(list);
    }
}
