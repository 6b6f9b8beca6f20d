/*
 * Stand-in for the AppLovin SDK (MAX mediation): the reward that a rewarded ad gives.
 */
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
