package inject;

import injection.Provider;
import injection.ScopedProvider;

/**
 * Wraps providers so that a component hands out one shared instance.
 */
public final class Providers {

    private Providers() {
    }

    /**
     * Returns a provider that calls {@code provider} once and returns that value afterwards.
     */
    public static <T> Provider<T> memoize(Provider<T> provider) {
        return ScopedProvider.scoped(provider);
    }

    /** Same as {@link #memoize}. */
    public static <T> Provider<T> singleton(Provider<T> provider) {
        return memoize(provider);
    }
}
