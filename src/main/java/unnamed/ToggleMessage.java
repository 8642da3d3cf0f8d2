/*
 * Message carrying one nullable enable flag. Equality and hashing go through a one-element list of
 * the flag, so two messages with the same flag match.
 */
package unnamed;

import collections.SingletonList;

public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage() {
        // Without an argument, enable stays null.
        this(null);
    }

    public ToggleMessage(Boolean bool) {
        this.enable = bool;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A null or foreign argument fails the instanceof test and yields false.
        if (!(obj instanceof ToggleMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ErrorAndEqualityUtils.deepEquals(SingletonList.of(this.enable), SingletonList.of(((ToggleMessage) obj).enable));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return SingletonList.of(this.enable).hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
