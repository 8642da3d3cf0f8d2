// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.r3_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** A scope of the measurement rule interpreter; no instance is made here. */
public abstract class r3_2 {
    /** The scope's evaluator. */
    public Object b;
}
