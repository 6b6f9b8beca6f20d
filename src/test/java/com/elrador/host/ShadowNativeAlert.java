/*
 * Robolectric runs this static method in place of NativeAlert's own. Alert 2 dismissed by button 1
 * records alertDidDismiss(2, 1).
 */
package com.elrador.host;

import com.elrador.cpp.NativeAlert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeAlert.class)
public class ShadowNativeAlert {
    @Implementation
    protected static void alertDidDismiss(int alertId, int buttonType) {
        NativeCalls.record("alertDidDismiss", alertId, buttonType);
    }
}
