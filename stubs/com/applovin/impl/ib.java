/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the ad loader, as handed between the game and the ad service. The code calls none of its members.
 */
package com.applovin.impl;

public interface ib {
}
