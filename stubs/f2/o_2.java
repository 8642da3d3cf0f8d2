// Stand-in for androidx.compose.ui.text.font.FontFamily (compose ui-text 1.7.6) under its shrunk name: a named family.
package f2;

public class o_2 {
    public final String name;

    public o_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
