// Stands in for Play services' Objects helper under its shrunk name (com.google.android.gms.common.internal.Objects); hands on to the served class.
package com.google.android.gms.common.internal;

public final class f_2 {
    private f_2() {
    }

    /** Objects.equal(a, b) */
    public static boolean a(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
