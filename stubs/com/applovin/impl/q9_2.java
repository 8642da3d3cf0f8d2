// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.q9_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public final class q9_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public q9_2(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /** The SDK task it stands for does not run here. */
    @Override
    public void run() {
    }
}
