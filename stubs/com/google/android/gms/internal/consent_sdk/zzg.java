// Stands in for the consent SDK's internal error (com.google.android.gms.internal.consent_sdk.zzg), which the registry doesn't serve: it carries a code and a message and hands out the public FormError.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public final class zzg extends Exception {
    private final int code;

    public zzg(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The public form error with this code and message. */
    public FormError a() {
        return new FormError(code, getMessage());
    }
}
