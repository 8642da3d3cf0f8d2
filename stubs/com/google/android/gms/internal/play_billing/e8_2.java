// Stands in for a shaded Guava value of the billing library (com.google.android.gms.internal.play_billing.e8); no instance is made here.
package com.google.android.gms.internal.play_billing;

public abstract class e8_2 {
    public abstract Object c();
}
