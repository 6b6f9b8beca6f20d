/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * a mediated network as sent to the game.
 */
package com.applovin.impl;

import com.applovin.mediation.MaxMediatedNetworkInfo;

public class ek {
    public final String name;

    public ek(MaxMediatedNetworkInfo network) {
        this.name = network.getName();
    }
}
