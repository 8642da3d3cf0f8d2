// Stand-in for a kotlinx.serialization descriptor builder (kotlinx-serialization-core 1.7.3, shrunk) under its shrunk name: b = its annotations.
package l50;

import java.util.Collections;
import java.util.List;

public class a_2 {
    public List<?> b = Collections.emptyList();
}
