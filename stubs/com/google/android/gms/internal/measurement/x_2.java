// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.x_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** The evaluator of the measurement rule interpreter; no instance is made here. */
public abstract class x_2 {
    public abstract p_2 b(r3_2 scope, p_2 expression);
}
