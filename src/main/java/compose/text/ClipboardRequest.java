/*
 * Implements j0.b_2 by gating each call on coordinates from layoutProvider and on the j0.l_2.a
 * test of scrollState with the fixed handle. a and c share that gate but differ when there are no
 * coordinates: a then returns true without touching scrollState, and c returns false.
 */
package compose.text;

import e1.z_2;
import r1.j_2;

public final class ClipboardRequest implements j0.b_2 {
    public final long handle;
    public final kotlin.jvm.functions.Function0<j_2> layoutProvider;
    public final j0.k_2 scrollState;

    @Override
    public final boolean a(long position, j0.e_2 defaults) {
        j_2 coordinates = this.layoutProvider.invoke();
        if (coordinates != null) {
            if (!coordinates.b()) {
                return false;
            }

            if (!j0.l_2.a(this.scrollState, this.handle)) {
                return false;
            }

            // g() is called only when the coordinates' b() and the handle test both pass.
            this.scrollState.g();
        }

        return true;
    }

    @Override
    public final boolean c(long position, j0.e_2 defaults) {
        j_2 coordinates = this.layoutProvider.invoke();
        if (coordinates != null) {
            if (!coordinates.b()) {
                return false;
            }

            j0.k_2 state = this.scrollState;
            // b() on the state runs before the handle test, so it still happens when the test then
            // fails and c returns false.
            state.b();
            return j0.l_2.a(state, this.handle);
        }

        return false;
    }

    @Override
    public final void b() {
        j0.k_2 state = this.scrollState;
        state.h();
    }

    public ClipboardRequest(z_2 layoutProvider, j0.k_2 scrollState, long handle) {
        super();
        this.layoutProvider = layoutProvider;
        this.scrollState = scrollState;
        this.handle = handle;
        long zero = f1.c_2.b;
    }

}
