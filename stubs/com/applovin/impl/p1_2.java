// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.p1_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class p1_2 {
    public static void g(p1_2 target, android.view.View view) {
    }

    public static void h(com.applovin.impl.adview.g_2 target, Runnable action) {
    }

    public static void d(com.applovin.impl.adview.g_2 target, Runnable action) {
    }

    public static void i(p1_2 target, android.view.View view) {
    }
}
