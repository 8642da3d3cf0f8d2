// Stands in for the billing library's shaded protobuf size helper (com.google.android.gms.internal.play_billing.f4); hands on to the served protobuf CodedOutputStream.
package com.google.android.gms.internal.play_billing;

import com.google.protobuf.CodedOutputStream;

public final class f4_2 {
    private f4_2() {
    }

    /** Bytes an unsigned 32-bit varint takes. */
    public static int Q(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }
}
