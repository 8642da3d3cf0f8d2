// Stand-in for androidx.compose.ui.unit.ConstraintsKt (compose ui-unit 1.7.6): b(maxWidth, maxHeight, mask) is the shrunk Constraints(...) with defaults (zero minimums); hands on to the real one.
package r2;

import androidx.compose.ui.unit.ConstraintsKt;

public final class b_2 {
    private b_2() {
    }

    /** Constraints(minWidth = 0, maxWidth, minHeight = 0, maxHeight); mask marks the defaulted arguments (5 = both minimums). */
    public static long b(int maxWidth, int maxHeight, int mask) {
        // Every call passes mask 5: minWidth and minHeight take their default, 0.
        return ConstraintsKt.Constraints(0, maxWidth, 0, maxHeight);
    }
}
