/*
 * Enum of completion states, each carrying an integer code from -1 for UNKNOWN up to 2. getEntries
 * returns the constants as entries built once from values().
 */
package app.model;

import kotlin.enums.EnumEntries;
import collections.CollectionUtils;

public enum CompletionStatus {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2),
    ;
    private static final EnumEntries $ENTRIES = CollectionUtils.enumEntries(CompletionStatus.values());
    public static final Companion Companion = new Companion();
    /**
     * Codes differ from ordinals: UNKNOWN has code -1 but ordinal 0.
     */
    private final int value;

    CompletionStatus(int value) {
        this.value = value;
    }

    public static EnumEntries<CompletionStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {

    }
}
