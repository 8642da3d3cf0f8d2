package di;

import app.inject.InstanceProvider;
import injection.Provider;

/**
 * A provider that asks the wrapped provider once, on first use, and then always returns that
 * value.
 */
public final class DoubleCheck<T> implements InstanceProvider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile q10.a_2<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(q10.a_2<T> provider) {
        this.provider = provider;
    }

    /**
     * Wraps any provider (the app's injection.Provider or an untyped dagger factory such as
     * DelegatingProviderFactory); the caller's target type says what it provides.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> DoubleCheck<T> provide(q10.a_2 provider) {
        if (provider instanceof DoubleCheck) {
            return (DoubleCheck<T>) provider;
        }
        return new DoubleCheck<>(provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    // The wrapped provider is not needed any more.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
