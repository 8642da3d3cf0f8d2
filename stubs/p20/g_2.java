// Stand-in for a shrunk holder of active entries (shrunk name g_2): a() lists them.
package p20;

import java.util.Collection;

public interface g_2 {
    Collection<?> a();
}
