// Stands in for the billing library's shaded protobuf message info (com.google.android.gms.internal.play_billing.u5); no instance is made here.
package com.google.android.gms.internal.play_billing;

public abstract class u5_2 {
}
