package units;

import java.util.Collections;
import java.util.List;

/** The one shared empty list. */
public final class EmptyList {
    public static final List<Object> instance = Collections.emptyList();

    private EmptyList() {
    }
}
