// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.pb_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement flag source: each flag answers its default, as Play services does when no flag is set. */
public final class pb_2 {
    public static final Source c = new Source();

    public static final class Source {
        private final Flags flags = new Flags();

        public Flags get() {
            return flags;
        }
    }

    public static final class Flags {
        public long zzS() { return 0L; }
        public long zzp() { return 0L; }
        public long zzV() { return 0L; }
        public long zzL() { return 0L; }
        public long zzT() { return 0L; }
        public long zzY() { return 0L; }
        public long zzn() { return 0L; }
        public long zzX() { return 0L; }
        public long zzK() { return 0L; }
        public long zzD() { return 0L; }
        public boolean zzP() { return false; }
        public boolean zzt() { return false; }
        public boolean zzG() { return false; }
        public boolean zzv() { return false; }
        public boolean zzb() { return false; }
        public boolean zzap() { return false; }
        public boolean zzy() { return false; }
        public boolean zzas() { return false; }
        public boolean zzE() { return false; }
    }
}
