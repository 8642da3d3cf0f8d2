// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.e0_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class e0_2 {
    /** Click callback of the SDK view. */
    public interface c_2 {
        void a(android.view.View view);
    }
}
