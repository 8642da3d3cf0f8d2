// Stand-in for the read-only map entry of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

import java.util.Map;
import java.util.Objects;

public class MapEntryBase<K, V> implements Map.Entry<K, V> {
    private final K key;
    private final V value;

    public MapEntryBase(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) other;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
