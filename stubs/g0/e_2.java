// Stand-in for androidx.compose.ui.unit.Dp (compose ui-unit 1.7.6) as a boxed value under its shrunk name.
package g0;

public final class e_2 {
    public final float value;

    public e_2(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && Float.compare(((e_2) other).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return value + ".dp";
    }
}
