// Stands in for Play services' per-API connection callbacks under their shrunk name (com.google.android.gms.common.api.internal.zaq): they only record which API they serve.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.a_2;

public final class g2_2 {
    public final a_2<?> api;
    public final boolean optional;

    public g2_2(a_2<?> api, boolean optional) {
        this.api = api;
        this.optional = optional;
    }
}
