/*
 * Declares nine source kinds and exposes them as a Kotlin EnumEntries list.
 */
package app.article.popup;

public enum OpenSource {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document;

    /**
     * Built once, when the class is initialised, in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OpenSource> getEntries() {
        return $ENTRIES;
    }
}
