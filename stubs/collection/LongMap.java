// Stand-in for androidx.collection.LongSparseArray (androidx.collection:collection 1.4.5) under a renamed name: the served map of long keys.
package collection;

public class LongMap<V> extends androidx.collection.LongSparseArray<V> {
    public LongMap() {
        super();
    }
}
