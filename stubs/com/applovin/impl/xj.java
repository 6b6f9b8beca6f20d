/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the initialization configuration that the game sends: SDK key (a), mediation provider (b),
 * plugin version (c), test device ids (d), ad unit ids (f), exception handler on (g).
 */
package com.applovin.impl;

import java.util.List;

public class xj {
    public String a;
    public String b;
    public String c;
    public List<String> d;
    public List<String> f;
    public boolean g;
}
