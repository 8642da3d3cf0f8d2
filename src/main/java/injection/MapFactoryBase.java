package injection;

import collect.MapCapacity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for factories that expose an unmodifiable map of providers.
 */
public abstract class MapFactoryBase<K, V, V2> implements Provider {

    public final Map<K, Provider<V>> providers;

    public MapFactoryBase(LinkedHashMap providers) {
        // Wraps the given map as an unmodifiable view without copying it, and keeps its insertion
        // order.
        this.providers = Collections.unmodifiableMap(providers);
    }

    /**
     * Collects providers for a map factory
     *
     * @param <K> key type
     * @param <V> value type
     * @param <V2> internal value type
     */
    public abstract static class BaseBuilder<K, V, V2> {

        /**
         * Insertion-ordered, so the built map lists providers in registration order.
         */
        public final LinkedHashMap<K, Provider<V>> providers;

        public BaseBuilder(int size) {
            providers = new LinkedHashMap<>(MapCapacity.forExpectedSize(size));
        }
    }
}
