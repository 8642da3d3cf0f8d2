package collections;

import java.util.ArrayList;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Small collection helpers shared by the feed layout rules and the enum classes.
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
}
