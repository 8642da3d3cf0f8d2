/*
 * Represents one filter button: a kind code and a label fixed at construction, plus a mutable list
 * position and NewspaperFilter. equals and hashCode both use the kind, label, position and filter.
 * Changing position or filter after the item is placed in a hash-based collection therefore
 * changes its hash.
 */
package app.banner;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.Objects;

public final class FilterItem {

    public final int kind;
    public final String label;
    public int position;
    public NewspaperFilter newspaperFilter;

    public FilterItem(int kind, String label) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class thisClazz = this.getClass();
            Class thatClazz = other.getClass();

            if (thisClazz == thatClazz) {
                FilterItem item = (FilterItem) other;

                if (this.kind != item.kind) {
                    return false;
                }
                if (this.position != item.position) {
                    return false;
                }

                String thisLabel = this.label;
                String highChance = item.label;
                if (!Objects.equals(thisLabel, highChance)) {
                    return false;
                }
                NewspaperFilter filterValue = this.newspaperFilter;
                NewspaperFilter otherFilter = item.newspaperFilter;
                if (!Objects.equals(filterValue, otherFilter)) {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int kindCode = this.kind * 31;
        String labelObject = this.label;

        int labelPos = kindCode + (labelObject != null ? labelObject.hashCode() : 0);
        // 29791 is 31 × 31 × 31. The hash works out to ((((kind × 31 + labelHash) × 29791 +
        // position) × 31 + filterHash) × 31) + 1, and a null label or null filter contributes 0.
        int bonusCode = 29791;
        labelPos *= bonusCode;
        labelPos += this.position;
        labelPos *= 31;

        NewspaperFilter objBasedCode = this.newspaperFilter;
        int filterCodeComplete = labelPos + (objBasedCode != null ? objBasedCode.hashCode() : 0);
        filterCodeComplete *= 31;

        return filterCodeComplete + 1;
    }
}
