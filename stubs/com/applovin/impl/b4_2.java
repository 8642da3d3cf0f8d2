// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.b4_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class b4_2 {
    public static void n(b4_2 target) {
    }

    public static void s(b4_2 target) {
    }
}
