/*
 * Memoizing provider that calls its wrapped provider at most once and then returns the cached
 * result, using double-checked locking on volatile fields. of returns its argument unchanged when
 * it is already a DoubleCheckProvider and wraps it otherwise.
 */
package app.inject;

public final class DoubleCheckProvider<T> implements injection.Provider<T> {
    /**
     * A sentinel distinct from every real value, so a provider that returns null has that null
     * cached too.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile injection.Provider<T> provider;
    public volatile Object instance;

    public static injection.Provider of(InstanceProvider provider) {
        if ((Object) provider instanceof DoubleCheckProvider) {
            return provider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.provider = provider;
        return doubleCheckProvider;
    }

    @Override // injection.Provider
    public T get() {
        Object current = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (current == uninitialized) {
            synchronized (this) {
                current = this.instance;
                if (current == uninitialized) {
                    current = this.provider.get();
                    Object previous = this.instance;
                    // synchronized is reentrant, so a wrapped get() that calls back into this
                    // provider can store a value first. A different value from that inner call
                    // throws, while the same value is accepted.
                    if (previous != uninitialized && previous != current) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + previous + " & " + current + ". This is likely due to a circular dependency.");
                    }
                    this.instance = current;
                    // Releasing the provider lets it be garbage-collected; instance never returns
                    // to UNINITIALIZED afterwards.
                    this.provider = null;
                }
            }
        }
        return (T) current;
    }

}
