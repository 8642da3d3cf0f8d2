// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.yb_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement flag holder: c.b.b is the flag set, a zb_2 answering its defaults. */
public final class yb_2 {
    public static final yb_2 c = new yb_2();
    public final Holder b = new Holder();

    public static final class Holder {
        public Object b = new zb_2();
    }
}
