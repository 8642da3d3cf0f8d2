// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.k3_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class k3_2 {
    /** Value callback of the SDK class. */
    public interface a_2 {
        Object a(Object value);
    }
}
