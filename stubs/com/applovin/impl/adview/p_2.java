// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.adview.p_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl.adview;

public final class p_2 implements Runnable {
    public final Object target;
    public final int kind;

    public p_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The SDK task it stands for does not run here. */
    @Override
    public void run() {
    }
}
