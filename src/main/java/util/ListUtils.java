package util;

import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /**
     * The last item of the list; an empty list throws IndexOutOfBoundsException.
     */
    public static <T> T lastElement(List<T> list) {
        return list.get(list.size() - 1);
    }
}
