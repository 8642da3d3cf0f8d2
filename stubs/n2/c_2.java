// Stand-in for the compose ui-tooling preview adapter's clock holder (androidx.compose.ui.tooling, shrunk name c_2): a() supplies the PreviewAnimationClock (n2.n_2).
package n2;

import kotlin.jvm.functions.Function0;

public final class c_2 {
    public final Function0<n_2> a;

    public c_2(Function0<n_2> clock) {
        this.a = clock;
    }
}
