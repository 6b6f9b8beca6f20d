/*
 * Stand-in for the AppLovin SDK's full-screen ad screen: a placeholder showing a solid shape with
 * the word "Ad" and a "Close" button that closes it.
 */
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppLovinFullscreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        TextView shape = new TextView(this);
        shape.setText("Ad");
        shape.setTextSize(48);
        shape.setTextColor(Color.WHITE);
        shape.setGravity(Gravity.CENTER);
        shape.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xC8));
        screen.addView(shape, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(screen);
    }
}
