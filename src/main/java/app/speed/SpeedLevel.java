/*
 * Four speed levels ordered from slowest to fastest, with values 50, 100, 150 and 200, so each
 * step adds 50. getEntries returns the entries list, which is built once from values().
 */
package app.speed;

import kotlin.enums.EnumEntries;

import collections.CollectionUtils;

public enum SpeedLevel {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);
    
    private static final EnumEntries<SpeedLevel> entries = CollectionUtils.enumEntries(values());
    private final int value;

    SpeedLevel(int i) {
        this.value = i;
    }

    public static EnumEntries<SpeedLevel> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
