/*
 * Two sort orders, Relevance and Date. A Kotlin EnumEntries list is built once from values() and
 * returned by getEntries.
 */
package app.api;

public enum SortOrder {
    Relevance,
    Date;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SortOrder> getEntries() {
        return SortOrder.entries;
    }
}
