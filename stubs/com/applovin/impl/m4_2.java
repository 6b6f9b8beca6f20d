/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * a listener of the consent flow: a() when the flow needs its screen, a(response) when it is done.
 */
package com.applovin.impl;

public interface m4_2 {
    void a();

    void a(n4_2.b_2 response);
}
