/*
 * Stand-in for the AppLovin SDK (MAX mediation): the full-screen ad, a placeholder showing a solid
 * shape with the word "Ad" (tapping it is a click) and a "Close" button.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxAdActivity extends Activity {
    private MaxFullscreenAd ad = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = MaxFullscreenAd.showing;
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        TextView shape = new TextView(this);
        shape.setText("Ad");
        shape.setTextSize(48);
        shape.setTextColor(Color.WHITE);
        shape.setGravity(Gravity.CENTER);
        shape.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xC8));
        shape.setOnClickListener(v -> ad.clicked());
        screen.addView(shape, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ad.closed();
            finish();
        });
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(screen);
        ad.displayed();
    }
}
