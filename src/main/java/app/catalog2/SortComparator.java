/*
 * Compares two items through a wrapped comparator. Mode 0 compares Country objects by name, and
 * the delegate must then be a Collator; any other mode compares Map.Entry objects by their values.
 * Country.findByIsoCode uses mode 0 with a SECONDARY-strength Collator.
 */
package app.catalog2;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final Comparator delegate;
    public final int mode;

    public SortComparator(Comparator comparator, int mode) {
        this.mode = mode;
        delegate = comparator;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        switch (this.mode) {
            case 0:
                Country country1 = (Country) obj1;
                Country country2 = (Country) obj2;
                String name1 = country1.name;
                String name2 = country2.name;
                return ((Collator) delegate).compare(name1, name2);
            default:
                Map.Entry ent1 = (Map.Entry) obj1;
                Map.Entry ent2 = (Map.Entry) obj2;
                Object val1 = ent1.getValue();
                Object val2 = ent2.getValue();
                return delegate.compare(val1, val2);
        }
    }
}
