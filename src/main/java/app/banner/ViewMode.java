/*
 * Lists five banner display modes; getEntries hands out the one entries list built from values()
 * when the class loads.
 */
package app.banner;

import kotlin.enums.EnumEntries;
import collections.CollectionUtils;

public enum ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel;

    private static final EnumEntries<ViewMode> ENTRIES =
            CollectionUtils.entriesOf(values());

    public static EnumEntries<ViewMode> getEntries() {
        return ENTRIES;
    }
}
