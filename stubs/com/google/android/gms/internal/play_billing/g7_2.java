// Stands in for the builder of the billing library's logged result record (com.google.android.gms.internal.play_billing.g7).
package com.google.android.gms.internal.play_billing;

public final class g7_2 {
    /** The record being built. */
    public final i7_2 c;

    g7_2(i7_2 record) {
        this.c = record;
    }

    /** Makes the record writable; records are always writable here. */
    public void e() {
    }

    /** Sets the response code. */
    public void f(int responseCode) {
        c.responseCode = responseCode;
    }

    /** Sets the reason. */
    public void g(int reason) {
        c.reason = reason;
    }

    /** The built record. */
    public i7_2 c() {
        return c;
    }
}
