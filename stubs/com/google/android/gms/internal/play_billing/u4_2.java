// Stands in for the builder of the billing library's logged event (com.google.android.gms.internal.play_billing.u4).
package com.google.android.gms.internal.play_billing;

public final class u4_2 {
    /** The event being built. */
    public final i8_2 c;

    u4_2(i8_2 event) {
        this.c = event;
    }

    /** Makes the event writable; events are always writable here. */
    public void e() {
    }

    /** The built event. */
    public i8_2 c() {
        return c;
    }
}
