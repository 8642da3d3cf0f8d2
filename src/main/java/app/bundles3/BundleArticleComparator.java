/*
 * Orders SingleBundleItem entries by the price of each item's first bundle, highest price first.
 */
package app.bundles3;

import com.evsanor.dravino.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import app.bundles2.PaymentOptionsItem;

import kotlin.comparisons.ComparisonsKt;

import collections.CollectionUtils;

public final class BundleArticleComparator<T> implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Bundle f1 = (Bundle) CollectionUtils.first(((PaymentOptionsItem.SingleBundleItem) o1).bundles);
        Bundle f2 = (Bundle) CollectionUtils.first(((PaymentOptionsItem.SingleBundleItem) o2).bundles);
        // The arguments are swapped to sort in descending order: prices 5 and 9 put 9 first.
        // compareValues ranks null below any value, so null prices end up last.
        return ComparisonsKt.compareValues(f2.getPrice(), f1.getPrice());
    }

}
