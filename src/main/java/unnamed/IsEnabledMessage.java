/*
 * Message holding one nullable enabled flag, compared by value. equals and hashCode both wrap the
 * flag in a one-element list, so messages with equal flags are equal and hash alike.
 */
package unnamed;

import collections.SingletonList;

public final class IsEnabledMessage {
    public final Boolean enabled;

    /**
     * The no-argument form leaves enabled null.
     */
    public IsEnabledMessage() {
        this(null);
    }

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false before the identity check.
        if (!(obj instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ErrorAndEqualityUtils.deepEquals(SingletonList.of(this.enabled), SingletonList.of(((IsEnabledMessage) obj).enabled));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return SingletonList.of(this.enabled).hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }
}
