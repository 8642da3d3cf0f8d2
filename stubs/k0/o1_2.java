// Stand-in for a Compose material composable (compose material 1.7.6, shrunk) as the vendored lambda calls it with its composer: the call is
// recorded in the composer's slot list when the composer takes it (a real composition draws through the served composables instead).
package k0;

import java.util.ArrayList;
import java.util.List;

public final class o1_2 {
    /** The calls made, newest last. */
    public static final List<Object[]> calls = new ArrayList<>();

    private o1_2() {
    }

    public static synchronized void a(Object style, Object content, Object a, Object b, Object c, Object d, long color, long background,
                                      Object shape, Object composer, int changed, int defaults) {
        calls.add(new Object[]{style, content, a, b, c, d, color, background, shape, composer, changed, defaults});
    }
}
