// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.dd_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement flag source: each flag answers its default, false. */
public final class dd_2 {
    public static final Source c = new Source();

    public static final class Source {
        private final Flags flags = new Flags();

        public Flags get() {
            return flags;
        }
    }

    public static final class Flags {
        public boolean zzb() { return false; }
        public boolean zzd() { return false; }
        public boolean zze() { return false; }
    }
}
