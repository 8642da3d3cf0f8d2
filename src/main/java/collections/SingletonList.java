package collections;

import java.util.Collections;
import java.util.List;

/**
 * Immutable one-element lists, used where a message is compared or hashed as its field list.
 */
public final class SingletonList {

    private SingletonList() {
    }

    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }
}
