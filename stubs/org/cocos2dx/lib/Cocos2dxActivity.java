/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project).
 * It keeps the static context that the bridges read, and shows a plain view where the engine
 * would put its game view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        FrameLayout frameLayout = new FrameLayout(this);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(0x20, 0x40, 0x30));
        frameLayout.addView(gameView, new FrameLayout.LayoutParams(-1, -1));
        // like the engine's GL view, the game view takes the input focus
        gameView.setFocusableInTouchMode(true);
        gameView.requestFocus();
        setContentView(frameLayout);
    }
}
