/*
 * Robolectric runs these static methods in place of IM's own, and each appends its name and
 * arguments to NativeCalls.calls. The class is named by a string, so this shadow compiles without
 * that class on the test classpath.
 */
package com.elrador.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.elrador.axmolutils.IM")
public class ShadowIM {
    @Implementation
    protected static void onI(boolean connected) {
        NativeCalls.record("onI", connected);
    }

    @Implementation
    protected static void onPRS(String products) {
        NativeCalls.record("onPRS", products);
    }

    @Implementation
    protected static void onPRF(int code) {
        NativeCalls.record("onPRF", code);
    }

    @Implementation
    protected static void onPS(String purchase, String productId) {
        // Two strings are recorded in order, separated by a comma. For example, purchase "p" and
        // product "gold" give onPS(p, gold).
        NativeCalls.record("onPS", purchase, productId);
    }

    @Implementation
    protected static void onPF(String productId, int code) {
        NativeCalls.record("onPF", productId, code);
    }

    @Implementation
    protected static void onPR(String purchase, String productId) {
        NativeCalls.record("onPR", purchase, productId);
    }

    @Implementation
    protected static void onRC(int code) {
        NativeCalls.record("onRC", code);
    }

    @Implementation
    protected static void onPC(String productId) {
        NativeCalls.record("onPC", productId);
    }
}
