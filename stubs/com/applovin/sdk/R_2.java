/*
 * Stand-in for the AppLovin SDK's resources, kept under the name the code calls; they point at
 * this app's placeholder resources.
 */
package com.applovin.sdk;

public final class R_2 {
    public static final class drawable {
        public static final int applovin_ic_mediation_applovin = com.elrador.mrsuper.R.drawable.applovin_ic_mediation_applovin;
    }
}
