/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the ad store that one service binder shares with every ad it makes.
 */
package com.applovin.impl;

public class sa implements ob {
}
