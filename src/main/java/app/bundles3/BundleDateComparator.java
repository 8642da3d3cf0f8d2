/*
 * Orders Bundle objects by price, highest first, by comparing the second argument's price against
 * the first's.
 */
package app.bundles3;

import com.evsanor.dravino.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BundleDateComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((Bundle) o2).getPrice(), ((Bundle) o1).getPrice());
    }

}
