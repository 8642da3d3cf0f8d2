package app.feed2;

import util.CollectionUtils;

import kotlin.enums.EnumEntries;

public enum DetailsMode {
    TEXT_VIEW,
    ARTICLE_DETAILS
    ;

    /**
     * Built once from values(), so every call returns the same entries object.
     */
    private static final EnumEntries<DetailsMode> entries =
            CollectionUtils.asEntries(values());

    public static EnumEntries<DetailsMode> getEntries() {
        return entries;
    }
}
