// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.p_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** A value of the measurement rule interpreter. */
public interface p_2 {
    p_2 n8 = () -> "true";
    p_2 o8 = () -> "false";

    /** The value as text. */
    String zzi();
}
