// Stand-in for dagger.internal.DoubleCheck (com.google.dagger:dagger 2.52): the shrunk name of DoubleCheck.provider. Dagger's own class needs jakarta.inject, which isn't on the class path, so the same double-checked memoising is done here.
package zy;

public final class b_2<T> implements q10.a_2<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile javax.inject.Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private b_2(javax.inject.Provider<T> delegate) {
        this.delegate = delegate;
    }

    /** DoubleCheck.provider(delegate): a provider that creates the value once and then returns it. */
    public static <T> q10.a_2<T> b(javax.inject.Provider<T> delegate) {
        if (delegate instanceof b_2) {
            return (b_2<T>) delegate;
        }
        return new b_2<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    instance = result;
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
