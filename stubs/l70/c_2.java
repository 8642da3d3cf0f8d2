// Stand-in for a shrunk tree-parsing library's parsed tree (not served) under its shrunk name: x = the set of its nodes.
package l70;

import java.util.LinkedHashSet;
import java.util.Set;

public class c_2 {
    public final Set<Object> x = new LinkedHashSet<>();
}
