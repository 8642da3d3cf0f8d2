// Stands in for the billing library's logged event under its shrunk name (com.google.android.gms.internal.play_billing.i8): it holds one result record.
package com.google.android.gms.internal.play_billing;

public final class i8_2 {
    public i7_2 result;

    /** A builder for a new event. */
    public static u4_2 o() {
        return new u4_2(new i8_2());
    }

    /** Sets the result. */
    public static void n(i8_2 event, i7_2 result) {
        event.result = result;
    }
}
