// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.sdk.j_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl.sdk;

public abstract class j_2 {
    public static void r(j_2 target) {
    }

    public static void o(j_2 target) {
    }

    public static void n(j_2 target, String value) {
    }
}
