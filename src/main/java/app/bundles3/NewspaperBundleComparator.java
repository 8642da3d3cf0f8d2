/*
 * Orders pairs whose second value is a NewspaperBundleInfo by that rating, highest first. The
 * arguments are swapped in the call to get descending order.
 */
package app.bundles3;

import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Pair;

public final class NewspaperBundleComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((NewspaperBundleInfo) ((Pair) o2).getSecond()).getRating(), ((NewspaperBundleInfo) ((Pair) o1).getSecond()).getRating());
    }

}
