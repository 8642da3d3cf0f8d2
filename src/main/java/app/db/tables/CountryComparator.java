/*
 * Sorts countries by name with the given collator, so the order follows that collator's locale and
 * strength rules.
 */
package app.db.tables;

import java.text.Collator;
import java.util.Comparator;

import app.catalog2.Country;

/**
 * Orders countries by name.
 */
public final class CountryComparator implements Comparator<Country> {
    public final Collator collator;

    public CountryComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Country first, Country second) {
        // A null name compares as an empty string, so countries without a name sort before named
        // ones.
        return collator.compare(first.name != null ? first.name : "", second.name != null ? second.name : "");
    }
}
