/*
 * Robolectric runs these two static methods in place of NVP's own. Each appends its name and key
 * to NativeCalls.calls; for example, key "k" gives cDLV(k).
 */
package com.elrador.host;

import com.elrador.axmolutils.NVP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NVP.class)
public class ShadowNVP {
    @Implementation
    protected static void cDLV(String key) {
        NativeCalls.record("cDLV", key);
    }

    @Implementation
    protected static void cDFTDV(String key) {
        NativeCalls.record("cDFTDV", key);
    }
}
