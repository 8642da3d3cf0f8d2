package inject;

import injection.Factory;
import injection.Provider;
import injection.ScopedProvider;

/**
 * Wraps providers so that a component hands out one shared instance.
 */
public final class Providers {

    private Providers() {
    }

    /**
     * Returns a provider that calls {@code provider} once and returns that value afterwards. Any
     * provider of the components is accepted (dagger's, javax's or the app's own); the value type
     * is the one the caller stores it under.
     */
    @SuppressWarnings("unchecked")
    public static <T> Factory<T> memoize(q10.a_2<?> provider) {
        if (provider == null) {
            throw new NullPointerException();
        }
        // Already scoped providers are returned unwrapped, to avoid caching twice.
        if (provider instanceof ScopedProvider) {
            return (Factory<T>) provider;
        }
        if (provider instanceof Provider) {
            return new ScopedProvider<>((Provider<T>) provider);
        }
        return new ScopedProvider<>(() -> (T) provider.get());
    }

    /** Same as {@link #memoize}. */
    public static <T> Factory<T> singleton(q10.a_2<?> provider) {
        return memoize(provider);
    }
}
