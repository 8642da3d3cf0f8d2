// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.u2_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class u2_2 {
    public static Object w(y4_2 value) {
        return null;
    }

    public static Object y(u2_2 target, y4_2 value) {
        return null;
    }

    public static Object t(y4_2 value) {
        return null;
    }

    public static Object x(y4_2 value) {
        return null;
    }
}
