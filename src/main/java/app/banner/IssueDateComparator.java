/*
 * Sorts Country objects by newsCount in descending order: for counts 5 and 3 it returns -1, so 5
 * comes first, and equal counts return 0.
 */
package app.banner;

import app.catalog2.Country;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        Country country1 = (Country) first;
        Country country2 = (Country) second;
        int logA = country1.newsCount;
        int logB = country2.newsCount;
        if (logA > logB) {
            return -1;
        } else if (logA >= logB) {
            return 0;
        } else {
            return 1;
        }
    }
}
