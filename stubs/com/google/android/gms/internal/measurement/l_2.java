// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.l_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** An object value of the measurement rule interpreter; no instance is made here. */
public abstract class l_2 {
    public abstract boolean zzt(String name);

    public abstract p_2 zzf(String name);
}
