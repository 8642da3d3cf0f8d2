// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.j_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** A function value of the measurement rule interpreter; no instance is made here. */
public abstract class j_2 implements p_2 {
    public abstract p_2 a(r3_2 scope, java.util.List<p_2> arguments);
}
