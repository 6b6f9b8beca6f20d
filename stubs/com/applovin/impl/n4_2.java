/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the consent flow; b_2 is its response, an error (a) or the user's consent (b).
 */
package com.applovin.impl;

public class n4_2 {
    public static class b_2 {
        private final String error;
        private final boolean consent;

        public b_2(String error, boolean consent) {
            this.error = error;
            this.consent = consent;
        }

        public String a() {
            return error;
        }

        public boolean b() {
            return consent;
        }
    }
}
