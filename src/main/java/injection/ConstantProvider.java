/*
 * Provider that returns the instance given at construction on every get, without computing
 * anything; null is stored and returned as is.
 */
package injection;

import lazyvalue.LazyValue;

/**
 * Provider of a fixed instance
 *
 */
public final class ConstantProvider<T> implements Provider, LazyValue<T> {

    public final T instance;

    public ConstantProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public final T get() {
        return instance;
    }

}
