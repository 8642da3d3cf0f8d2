// Stand-in for Compose's dp builder (androidx.compose.ui.unit.Dp, compose ui-unit 1.7.6) under its shrunk name: a(value) = value.dp.
package g0;

public final class f_2 {
    private f_2() {
    }

    public static e_2 a(float value) {
        return new e_2(value);
    }
}
