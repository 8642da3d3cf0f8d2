// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.q1_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class q1_2 {
    public static void A(q1_2 target) {
    }
}
