/*
 * Defines three view modes and exposes them as a Kotlin EnumEntries list built once from values().
 */
package app.issue;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ViewMode {
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE;

    public static EnumEntries<ViewMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
