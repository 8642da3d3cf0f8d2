package collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Small collection helpers shared by the feed layout rules and the enum classes, and the first
 * element of a collection and the first n elements of a list.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Returns, in order, the items that are instances of the given type; other items and nulls
     * are left out.
     */
    public static <T> ArrayList<T> filterByType(Iterable<?> items, Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        for (Object item : items) {
            if (type.isInstance(item)) {
                result.add(type.cast(item));
            }
        }
        return result;
    }

    /**
     * The entries of an enum, in declaration order, from its values() array.
     */
    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] values) {
        return EnumEntriesKt.enumEntries(values);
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
