// Stands in for the billing library's shaded protobuf message info factory (com.google.android.gms.internal.play_billing.v5).
package com.google.android.gms.internal.play_billing;

public interface v5_2 {
    /** The message info for the type. */
    u5_2 zzb(Class<?> type);

    /** Whether this factory knows the type. */
    boolean zzc(Class<?> type);
}
