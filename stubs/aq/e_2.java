// Stand-in for Compose's pointer-change helpers (androidx.compose.ui.input.pointer.PointerEventKt, compose ui 1.7.6) under its shrunk name:
// D(change, ignoreConsumed) = positionChange, packed as an Offset.
package aq;

public final class e_2 {
    private e_2() {
    }

    public static long D(o1.u_2 change, boolean ignoreConsumed) {
        long offset = f1.Offsets.minus(change.c, change.previousPosition);
        return !ignoreConsumed && change.isConsumed() ? f1.Offsets.ZERO : offset;
    }
}
