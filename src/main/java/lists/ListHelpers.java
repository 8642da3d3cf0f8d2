package lists;

import java.util.List;

/**
 * Small list helpers.
 */
public final class ListHelpers {
    private ListHelpers() {
    }

    /** The element [distance] places from the end of [list] (1 gives the last one). */
    public static Object elementFromEnd(int distance, List<?> list) {
        return list.get(list.size() - distance);
    }
}
