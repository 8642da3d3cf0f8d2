/*
 * Lists continuation kinds with their string values: Continuation maps to "continuation" and
 * Unknown carries null. ENTRIES is built once from values() and handed out by getEntries.
 */
package app.layout4;

import collections.CollectionUtils;
import kotlin.enums.EnumEntries;

public enum ContinuationType {
    Continuation("continuation"),
    Unknown(null);

    public static EnumEntries<app.layout4.ContinuationType> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<app.layout4.ContinuationType> ENTRIES =
            CollectionUtils.enumEntries(values());

    private final String value;

    private ContinuationType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
