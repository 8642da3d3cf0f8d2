// Stand-in for the Play-services measurement flag registry (com.google.android.gms.internal.measurement, shrunk name i0_2): a lists the registered flag suppliers; reading it makes sure the registry is loaded.
package xf;

import java.util.Collections;
import java.util.List;

public final class i0_2 {
    /** The registered flag suppliers. */
    public static final List<g0_2<?>> a = Collections.emptyList();

    private i0_2() {
    }
}
