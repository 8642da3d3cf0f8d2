/*
 * Tracks a drag against scrollState for a fixed handle. It keeps startPosition and a value built
 * up since then in currentPosition. c starts a drag and d folds in each movement. b and onCancel
 * both call scrollState.h() when the j0.l_2.a test of scrollState with the handle passes.
 * Positions are packed longs combined with f1.c_2.g, and f1.c_2.b is the reset value.
 */
package compose.text;

import e1.z_2;
import r1.j_2;

public final class SelectionDragListener implements h0.f_2 {
    public long currentPosition;
    public long startPosition;
    public final kotlin.jvm.functions.Function0<j_2> positionProvider;
    public final j0.k_2 scrollState;
    public final long handle;

    public SelectionDragListener(z_2 positionProvider, j0.k_2 scrollState, long handle) {
        this.positionProvider = positionProvider;
        this.scrollState = scrollState;
        this.handle = handle;
        this.currentPosition = f1.c_2.b;
        this.startPosition = f1.c_2.b;
    }

    @Override 
    public final void b() {
        if (j0.l_2.a(this.scrollState, this.handle)) {
            this.scrollState.h();
        }
    }

    @Override 
    public final void c(long position) {
        j_2 coordinates = this.positionProvider.invoke();
        j0.k_2 state;
        if (coordinates != null) {
            if (!coordinates.b()) {
                return;
            }

            state = this.scrollState;
            state.b();
            this.startPosition = position;
        }

        // Unlike ClipboardRequest.c, missing coordinates don't stop the method here. The handle
        // test still runs, and when it passes only currentPosition is reset, leaving startPosition
        // as it was.
        if (!j0.l_2.a(this.scrollState, this.handle)) {
            return;
        }

        this.currentPosition = f1.c_2.b;
    }

    @Override
    public final void d(long position) {
        j_2 coordinates = this.positionProvider.invoke();
        if (coordinates != null && coordinates.b()) {
            if (!j0.l_2.a(this.scrollState, this.handle)) {
                return;
            }

            this.currentPosition = f1.c_2.g(this.currentPosition, position);
            long newPosition = f1.c_2.g(this.startPosition, this.currentPosition);
            // When scrollState.g() returns true, the combined position becomes the new start and
            // currentPosition resets, so later moves build up from there.
            if (this.scrollState.g()) {
                this.startPosition = newPosition;
                this.currentPosition = f1.c_2.b;
            }
        }
    }

    @Override
    public final void onCancel() {
        if (j0.l_2.a(this.scrollState, this.handle)) {
            this.scrollState.h();
        }
    }
}
