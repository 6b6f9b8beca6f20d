/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the game's listener for the CMP flow; the error is null on success.
 */
package com.applovin.impl;

public interface nb {
    void a(b1_2 error);
}
