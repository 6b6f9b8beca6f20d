/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * an ad view, as handed between the game and the ad service. The code calls none of its members.
 */
package com.applovin.impl;

public interface pb {
}
