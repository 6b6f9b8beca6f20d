/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * a CMP error as sent to the game.
 */
package com.applovin.impl;

import com.applovin.sdk.AppLovinCmpError;

public class b1_2 {
    public final AppLovinCmpError error;

    public b1_2(AppLovinCmpError error) {
        this.error = error;
    }
}
