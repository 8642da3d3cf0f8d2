// Stands in for Play services' Preconditions under its shrunk name (com.google.android.gms.common.internal.Preconditions); each shrunk call hands on to the served class.
package com.google.android.gms.common.internal;

public final class g_2 {
    private g_2() {
    }

    /** checkNotNull(reference) */
    public static <T> T h(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** checkNotNull(reference, message) */
    public static <T> T i(T reference, Object message) {
        return Preconditions.checkNotNull(reference, message);
    }

    /** checkState(state, message) */
    public static void a(String message, boolean state) {
        Preconditions.checkState(state, message);
    }

    /** checkNotEmpty(text) */
    public static String e(String text) {
        return Preconditions.checkNotEmpty(text);
    }
}
