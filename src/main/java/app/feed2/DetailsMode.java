/*
 * Two detail display modes, TEXT_VIEW and ARTICLE_DETAILS, with a Kotlin EnumEntries list built
 * once from values().
 */
package app.feed2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DetailsMode {
    TEXT_VIEW,
    ARTICLE_DETAILS
    ;

    private static final EnumEntries<DetailsMode> entries =
            EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DetailsMode> getEntries() {
        return entries;
    }
}
