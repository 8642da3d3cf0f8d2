// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.e4_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Upload configuration of the measurement service; no instance is made here. */
public abstract class e4_2 {
}
