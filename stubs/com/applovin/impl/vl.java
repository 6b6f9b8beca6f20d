/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * native ad rendering; b_2 renders for a client's renderer.
 */
package com.applovin.impl;

import android.content.Context;

import java.util.List;

public class vl {
    public static class b_2 implements vb {
        public b_2(Context context, vb renderer, List views) {
        }
    }
}
