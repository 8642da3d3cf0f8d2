/*
 * Describes an issue filter by key and selected ids and compares filters by those two values. It
 * can be built from a FilterState, sharing that state's selected-id set rather than copying it. It
 * can also derive a set of category ids from a set of categories.
 */
package app.social;

import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class IssueFilter {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.US);
    public Date date;
    public Service service;

    public String group;
    public String title;
    public String key;

    public HashSet categoryIds;
    public HashSet selectedIds;

    public Set<Category> categories;

    public ArrayList filterItems;

    public IssueFilter() {
    }

    /**
     * Copies title, group, items and the selected-id set reference; key is not taken from the
     * FilterState, so it stays null unless assigned.
     */
    public IssueFilter(FilterState f, Service service) {
        this.title = f.title;
        this.group = f.group;
        this.selectedIds = f.selectedIds;
        this.filterItems = f.items;
        this.service = service;
    }

    /**
     * Set equality by size plus containment: {1, 2} matches {2, 1}, while {1, 2} and {1, 3} have
     * equal sizes but fail containsAll. Requires selectedIds to be non-null.
     */
    public final boolean matchesIds(Set<Integer> ids) {
        return selectedIds.size() == ids.size() && ids.containsAll(selectedIds);
    }

    /**
     * Keeps the given set and rebuilds categoryIds from each category's kind, replacing any
     * earlier ids.
     */
    public final void setCategories(Set<Category> categories) {
        this.categories = categories;

        categoryIds = new HashSet(categories.size());

        for (Category category : categories) {
            categoryIds.add(category.kind);
        }
    }

    /**
     * Equal only when the keys match and both selected-id sets are non-null and hold the same ids;
     * a filter with null selectedIds is unequal even to itself.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IssueFilter) {
            IssueFilter rhs = (IssueFilter) obj;

            // Keys match when both are null or both hold equal values.
            if ((rhs.key == null ? key == null : rhs.key.equals(key)) && selectedIds != null && rhs.selectedIds != null) {
                return matchesIds(rhs.selectedIds);
            }
        }

        return false;
    }

}
