/*
 * Comparator with two modes fixed at construction. Mode 0 orders Collection objects by name,
 * case-sensitively. Any other mode orders SortEntry objects by primary, then by secondary through
 * Strings.compare.
 */
package app.collections.loader;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

import sorting.SortEntry;
import text.Strings;

public final class CollectionComparator implements Comparator {
    public final int mode;

    public CollectionComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        // The elements must match the mode; for example, passing SortEntry objects in mode 0
        // throws ClassCastException.
        if (this.mode == 0) {
            Collection firstCollection = (Collection) first;
            Collection secondCollection = (Collection) second;
            result = firstCollection.name.compareTo(secondCollection.name);
            return result;
        } else {
            SortEntry firstEntry = (SortEntry) first;
            SortEntry secondEntry = (SortEntry) second;
            result = firstEntry.primary.compareTo(secondEntry.primary);
            // secondary only breaks ties: two entries with equal primary values are ordered by
            // their secondary values.
            if (result == 0) result = Strings.compare(
                firstEntry.secondary, secondEntry.secondary);

            return result;
        }

    }
}
