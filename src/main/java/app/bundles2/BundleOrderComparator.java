package app.bundles2;

import com.evsanor.dravino.android.core.catalog.bundles.Bundle;

import kotlin.Pair;

import app.events.EventRegistry;

import java.util.Comparator;

public final class BundleOrderComparator implements Comparator {
    // Selects the comparison: pairs by their bundle's period type, or int arrays by their first element.
    public final int id;

    public BundleOrderComparator(int i) {
        this.id = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                // Operands are swapped, obj2 before obj, so pairs sort by period type ordinal in
                // descending order.
                int ordinal = ((Bundle) ((Pair) obj2).getSecond()).getPeriodType().ordinal();
                int ordinal2 = ((Bundle) ((Pair) obj).getSecond()).getPeriodType().ordinal();
                return EventRegistry.compare(ordinal, ordinal2);
            default:
                // Plain subtraction can overflow for first elements of opposite sign and large
                // magnitude, giving the wrong sign.
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
        }
    }
}
