// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.t_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** A call of the measurement rule interpreter; no instance is made here. */
public abstract class t_2 {
    /** The called name. */
    public String b;
}
