/*
 * Stand-in for the AppLovin SDK (MAX mediation): a network that mediation serves.
 */
package com.applovin.mediation;

public class MaxMediatedNetworkInfo {
    private final String name;
    private final String adapterVersion;

    public MaxMediatedNetworkInfo(String name, String adapterVersion) {
        this.name = name;
        this.adapterVersion = adapterVersion;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " " + adapterVersion;
    }
}
