// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.e8_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement byte string; no instance is made here. */
public abstract class e8_2 {
    /** Number of bytes. */
    public abstract int f();

    /** The byte at the index. */
    public abstract byte d(int index);
}
