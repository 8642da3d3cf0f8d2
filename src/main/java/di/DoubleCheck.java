package di;

import app.inject.InstanceProvider;
import injection.Provider;

/**
 * A provider that asks the wrapped provider once, on first use, and then always returns that
 * value.
 */
public final class DoubleCheck<T> implements InstanceProvider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> DoubleCheck<T> provide(Provider<T> provider) {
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
