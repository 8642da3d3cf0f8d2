/*
 * Wraps a delegate so its value is computed once and then reused, using double-checked locking on
 * this object with volatile fields. The UNINITIALIZED sentinel marks the empty state, so a
 * delegate that returns null still has its result cached. toLazy and scoped wrap a provider unless
 * it is already of the needed kind.
 */
package injection;

import lazyvalue.LazyValue;

import java.util.Objects;

/**
 * Calls its delegate once and returns that value afterwards.
 */
public final class ScopedProvider<T> implements Factory<T>, LazyValue<T> {

    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> provider;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // The delegate runs while the lock is held; Java monitors are reentrant, so a
                    // call from the same thread during this run re-enters get.
                    result = provider.get();
                    // A recursive call may already have stored a value while the delegate ran.
                    Object currentInstance = instance;
                    // A recursive call that stored the same object is accepted; only a different
                    // object is an error.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + result + ". "
                                + "This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Dropping the delegate lets it be garbage-collected; later calls never reach
                    // it, because instance has already been set.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> LazyValue<T> toLazy(P provider) {
        // A provider that is already a LazyValue is returned as is, with no caching added.
        if (provider instanceof LazyValue) {
            return (LazyValue<T>) provider;
        }
        return new ScopedProvider<>(Objects.requireNonNull(provider));
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> scoped(P delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        // Returning an existing ScopedProvider avoids wrapping it a second time.
        if (delegate instanceof ScopedProvider) {
            return (Provider<T>) delegate;
        }
        return new ScopedProvider<>(delegate);
    }

}
