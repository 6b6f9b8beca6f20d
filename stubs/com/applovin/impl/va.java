/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the kinds of events the SDK tracks.
 */
package com.applovin.impl;

public class va {
    public static final va g = new va("caught_exception");
    public static final va M = new va("uncaught_exception");

    public final String name;

    private va(String name) {
        this.name = name;
    }
}
