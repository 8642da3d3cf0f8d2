// Stands in for the billing library's logged result record under its shrunk name (com.google.android.gms.internal.play_billing.i7): response code, debug message, reason and detail.
package com.google.android.gms.internal.play_billing;

public final class i7_2 {
    public int responseCode;
    public String debugMessage;
    public int reason;
    public String detail;

    /** A builder for a new record. */
    public static g7_2 r() {
        return new g7_2(new i7_2());
    }

    /** Sets the debug message. */
    public static void o(i7_2 record, String message) {
        record.debugMessage = message;
    }

    /** Sets the detail. */
    public static void n(i7_2 record, String detail) {
        record.detail = detail;
    }
}
