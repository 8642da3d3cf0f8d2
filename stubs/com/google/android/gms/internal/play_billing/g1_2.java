// Stands in for the natural ordering of the billing library's shaded Guava (com.google.android.gms.internal.play_billing.g1, NaturalOrdering).
package com.google.android.gms.internal.play_billing;

import java.util.Comparator;

public final class g1_2 {
    /** Natural order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Comparator b = Comparator.naturalOrder();

    private g1_2() {
    }
}
