// Stands in for the sorted iterable of the billing library's shaded Guava (com.google.android.gms.internal.play_billing.v1, SortedIterable).
package com.google.android.gms.internal.play_billing;

import java.util.Comparator;

public interface v1_2<E> extends Iterable<E> {
    Comparator<? super E> comparator();
}
