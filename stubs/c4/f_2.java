// Stand-in for a shrunk library's instance registry (not served in this form) under its shrunk name: e = the live keys, f = their lock,
// d = the instance's lazily made state.
package c4;

import java.util.HashSet;
import java.util.Set;

public class f_2 {
    public static final Set<Object> e = new HashSet<>();
    public static final Object f = new Object();
    public kotlin.Lazy<Object> d;
}
