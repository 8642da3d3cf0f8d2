// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.vb_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Measurement flag holder: c.b.b is the flag set, a wb_2 answering its defaults. */
public final class vb_2 {
    public static final vb_2 c = new vb_2();
    public final Holder b = new Holder();

    public static final class Holder {
        public Object b = new wb_2();
    }
}
