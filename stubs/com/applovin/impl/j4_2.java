// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.j4_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl;

public abstract class j4_2 {
    /** Result callback of the SDK task. */
    public interface a_2<T> {
        void a(T value);
    }

    /** Completion callback of the SDK task. */
    public interface b_2 {
        void a(boolean success, Object first, Object second);
    }

    public static void e(a_2<?> callback, boolean success, Object first, Object second) {
    }
}
