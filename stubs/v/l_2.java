// Stand-in for androidx.collection.LruCache (androidx.collection 1.4.5) under its shrunk name: c get, d put, e remove, i trimToSize; it is a real LruCache.
package v;

public class l_2<K, V> extends androidx.collection.LruCache<K, V> {
    public l_2(int maxSize) {
        super(maxSize);
    }

    /** get(key) */
    public final V c(K key) {
        return get(key);
    }

    /** put(key, value) */
    public final V d(K key, V value) {
        return put(key, value);
    }

    /** remove(key) */
    public final V e(K key) {
        return remove(key);
    }

    /** trimToSize(maxSize); -1 empties the cache. */
    public final void i(int maxSize) {
        trimToSize(maxSize);
    }
}
