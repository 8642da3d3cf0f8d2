// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.wd_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement flag set: each flag answers its default, false. */
public final class wd_2 {
    public boolean zza() {
        return false;
    }
}
