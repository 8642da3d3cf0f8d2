// Stand-in for androidx.compose.foundation.text.modifiers.TextStringSimpleNode (compose foundation 1.7.6) under its shrunk name:
// its text settings (o..u), the text substitution slot z and the layout cache it hands out.
package i0;

public class o_2 {
    public Object o;
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;
    public Object u;
    /** The current text substitution (an a_2), or null. */
    public final Slot z = new Slot();
    private final Density density = new Density();

    /** The current text substitution, or null. */
    public a_2 h1() {
        return (a_2) z.getValue();
    }

    /** The node's layout cache settings; i is the density it lays out with. */
    public Density g1() {
        return density;
    }

    public static final class Density {
        public Object i;
    }

    /** A substituted text: the original, the text shown instead (b) and its own layout cache (d). */
    public static final class a_2 {
        public final Object original;
        public String b;
        public f_2 d;

        public a_2(Object original, String substitution) {
            this.original = original;
            this.b = substitution;
        }
    }
}
