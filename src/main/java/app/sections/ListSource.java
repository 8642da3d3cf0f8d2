/*
 * Three list sources, with their entries built once from values() and shared through getEntries().
 */
package app.sections;

import collections.CollectionUtils;

import kotlin.enums.EnumEntries;

public enum ListSource {
    featured,
    newreleases,
    justadded;

    private static final EnumEntries<ListSource> entries = CollectionUtils.entriesOf(values());

    public static EnumEntries<ListSource> getEntries() {
        return entries;
    }
}
