/*
 * Value holder for a single comments-disabled flag: equality and hashing depend only on that flag,
 * so instances with the same setting are interchangeable as map keys. toString prints the flag in
 * a data-class style.
 */
package app.layout4;

import androidx.annotation.Nullable;

public final class Restrictions {
    public boolean commentsDisabled = false;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Restrictions)) {
            return false;
        }
        return this.commentsDisabled == ((Restrictions) obj).commentsDisabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.commentsDisabled);
    }

    @Override
    public final String toString() {
        return "Restrictions(commentsDisabled=" + this.commentsDisabled + ')';
    }
}
