/*
 * Immutable holder of a category's sort order, title and tag list; the list is stored as passed,
 * not copied.
 */
package app.catalog2;

import java.util.List;

public final class CategoryInfo {
    public final int sortOrder;
    public final String title;
    public final List<String> tags;

    public CategoryInfo(int sortOrder, String id, String title, List<String> tags) {
        this.title = title;
        this.sortOrder = sortOrder;
        this.tags = tags;
    }
}
