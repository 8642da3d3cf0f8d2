// Stand-in for androidx.compose.ui.text.font.FontFamily's companion (compose ui-text 1.7.6) under its shrunk name: c = FontFamily.Default;
// a_2 = FontFamily.Resolver.
package f2;

public final class d_2 {
    /** The platform's default family. */
    public static final o_2 c = new o_2("Default");

    private d_2() {
    }

    /** Resolves a family to a typeface. */
    public interface a_2 {
        Object resolve(o_2 family);
    }
}
