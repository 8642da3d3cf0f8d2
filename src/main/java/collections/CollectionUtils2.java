package collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List helpers: the first element of a collection and the first n elements of a list.
 */
public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    /**
     * The first element; an empty collection throws NoSuchElementException.
     */
    public static Object first(Iterable<?> items) {
        Iterator<?> iterator = items.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    /**
     * The first element, or null when the collection is null or empty.
     */
    public static Object firstItem(Iterable<?> items) {
        if (items == null) {
            return null;
        }
        Iterator<?> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * A new list with at most the first count elements, in order.
     */
    public static <T> List<T> takeFirst(Iterable<? extends T> items, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (result.size() >= count) {
                break;
            }
            result.add(item);
        }
        return result;
    }
}
