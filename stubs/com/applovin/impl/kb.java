/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the game's SDK initialization listener.
 */
package com.applovin.impl;

public interface kb {
    void a(wj configuration);
}
