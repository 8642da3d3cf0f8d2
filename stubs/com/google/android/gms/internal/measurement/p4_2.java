// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.p4_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Argument checks of the measurement rule interpreter. */
public final class p4_2 {
    private p4_2() {
    }

    /** Fails unless the function got exactly the expected number of arguments. */
    public static void g(String name, int expected, java.util.List<?> arguments) {
        if (arguments.size() != expected) {
            throw new IllegalArgumentException(name + " operation requires " + expected + " parameters found " + arguments.size());
        }
    }
}
