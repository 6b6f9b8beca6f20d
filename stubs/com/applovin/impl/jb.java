/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the game's callback that the ad service reports to.
 */
package com.applovin.impl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface jb extends IInterface {
    /** The SDK of the service is set up. */
    void d() throws RemoteException;

    void onConsentFlowStarted() throws RemoteException;

    void onConsentFlowActivityLaunching() throws RemoteException;

    void onConsentFlowCompleted();

    /** Whether a CMP is supported, and the mediated networks. */
    void a(boolean hasSupportedCmp, List<ek> networks) throws RemoteException;
}
