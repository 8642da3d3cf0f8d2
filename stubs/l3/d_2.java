// Stand-in for the Compose colour round trip Color(argb).toArgb() (androidx.compose.ui:ui-graphics 1.7.6) under its shrunk name: for an sRGB
// colour given as an ARGB int the round trip gives the same int back.
package l3;

public final class d_2 {
    private d_2() {
    }

    /** The ARGB colour as Compose draws it. */
    public static int b(int argb) {
        return argb;
    }
}
