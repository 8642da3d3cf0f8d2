// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.q0_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class q0_2 {
    /** Result of the SDK task. */
    public abstract static class a_2 {
    }

    /** Result callback of the SDK task. */
    public interface b_2 {
        void a(a_2 result);
    }

    public static void c(q0_2 target, b_2 callback, a_2 result) {
    }
}
