// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.sdk.f_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl.sdk;

public abstract class f_2 {
    public static void a(f_2 target) {
    }
}
