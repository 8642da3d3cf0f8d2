package injection;

import dagger.internal.Preconditions;
import lazyvalue.LazyValue;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

/**
 * Provides an unmodifiable map of providers.
 * @param <K> key type
 * @param <V> value type
 */
public final class ProviderMapFactory<K, V> extends MapFactoryBase<K, V, Provider<V>> implements LazyValue {

    @Override
    public final Object get() {
        // Every call returns the same unmodifiable map instance.
        return providers;
    }

    public ProviderMapFactory(LinkedHashMap providers) {
        super(providers);
    }


    /**
     * Simple builder for map
     *
     * @param <K> key type
     * @param <V> value type
     */
    public static final class Builder<K, V> extends
            BaseBuilder<K, V, Provider<V>> {

        /**
         * Registers new {@code value} for provided {@code key}
         *
         * @param key what to register value for
         * @param value value to register
         */
        public final void putProvider(Class key, q10.a_2 value) {
            AbstractMap map = providers;
            // Only the value goes through this check; the key is not checked.
            Preconditions.checkNotNull(value, "provider");
            // Putting an existing key replaces its provider but keeps its original position in the
            // order.
            map.put(key, value);
        }

        public Builder(int size) {
            super(size);
        }

    }

}
