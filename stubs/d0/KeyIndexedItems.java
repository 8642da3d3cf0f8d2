// Stand-in for androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider (compose foundation 1.7.6, opt-in API) under the name the code gives it:
// items with a stable key each.
package d0;

public interface KeyIndexedItems {
    int itemCount();

    Object keyAt(int index);

    /** The index of the item with key, or -1. */
    int indexOf(Object key);
}
