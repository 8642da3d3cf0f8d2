/*
 * Enumerates navigation tabs, each carrying a fixed string returned by getValue. getEntries
 * returns an entries list built once from values() when the enum loads.
 */
package app.ui3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavigationTab {
    HOME("home"),
    EXPLORE("explore"),
    LIBRARY("library"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pageN"),
    NONE("");

    private static final EnumEntries<NavigationTab> entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    NavigationTab(String str) {
        this.value = str;
    }

    public static EnumEntries<NavigationTab> getEntries() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }
}
