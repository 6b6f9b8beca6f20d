/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the remote interface of the ad service, and a_2, the binder that the service hands out. The game
 * process calls it through the binder; within one process the binder is the object itself.
 */
package com.applovin.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public interface mb extends IInterface {
    /** Registers the client and sets up the SDK; must come first. */
    void a(jb listener);

    ob c();

    rb a(String adUnitId, sb listener, dk revenueListener);

    rb b(String adUnitId, sb listener, dk revenueListener);

    rb c(String adUnitId, sb listener, dk revenueListener);

    rb d(String adUnitId, sb listener, dk revenueListener);

    pb a(tb host, String adUnitId, String adFormatName, qb loadListener, ak impressionCallback);

    vb a(vb renderer, List views);

    /** Crashes the service process, for testing. */
    void e();

    gb g();

    void h();

    lb i();

    ib j();

    void setMediationProvider(String mediationProvider);

    void a(xj configuration, kb listener);

    void a(nb listener);

    abstract class a_2 extends Binder implements mb {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
