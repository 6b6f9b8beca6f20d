/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * a pending consent flow. It is done once it has an error (a) or the user's consent (b); a screen
 * that hosts it hands in what to run then (a(Runnable)), which runs at once if it is done already.
 */
package com.applovin.impl;

public class jj {
    private boolean done = false;
    private Runnable onDone = null;

    public synchronized void a(String error) {
        finish();
    }

    public synchronized void b(Boolean consent) {
        finish();
    }

    public synchronized boolean d() {
        return done;
    }

    public synchronized void a(Runnable onDone) {
        this.onDone = onDone;
        if (done) {
            onDone.run();
        }
    }

    private void finish() {
        done = true;
        if (onDone != null) {
            onDone.run();
        }
    }
}
