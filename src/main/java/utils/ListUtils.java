package utils;

import java.util.List;

/**
 * Small list helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element [positionFromEnd] places from the end: 1 is the last one. */
    public static <T> T getFromEnd(List<T> list, int positionFromEnd) {
        return list.get(list.size() - positionFromEnd);
    }
}
