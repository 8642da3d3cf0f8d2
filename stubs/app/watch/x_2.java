// Stands in for a Firestore protocol message under its shrunk name (app.watch.x_2: the answer of an aggregation query); Firestore is not served. No Firestore client runs here, so no answer is made from the tree.
package app.watch;

import java.util.Collections;
import java.util.Map;

/** The answer of an aggregation query: its result. */
public final class x_2 {
    private final Result result = new Result();

    /** The aggregation result. */
    public Result F() {
        return result;
    }

    /** The aggregated fields of an aggregation result, by alias. */
    public static final class Result {
        private final Map<String, d0_2> fields = Collections.emptyMap();

        public Map<String, d0_2> E() {
            return fields;
        }
    }
}
