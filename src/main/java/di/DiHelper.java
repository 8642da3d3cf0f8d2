package di;

import dagger.internal.Preconditions;

/**
 * The null check applied to every dependency a component hands out.
 */
public final class DiHelper {

    private DiHelper() {
    }

    /**
     * Returns {@code value}; a component that supplies null fails here, at the point of use.
     */
    public static <T> T check(T value) {
        return Preconditions.checkNotNullFromComponent(value);
    }
}
