// Stand-in for androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode (compose foundation 1.7.6) under its shrunk name:
// its text settings (o..w), the text substitution slot D and the layout cache it hands out.
package i0;

public class l_2 {
    public Object o;
    public Object p;
    public Object q;
    public Object s;
    public Object t;
    public Object u;
    public Object v;
    public Object w;
    /** The current text substitution (an a_2), or null. */
    public final Slot D = new Slot();
    private final Density density = new Density();

    /** The current text substitution, or null. */
    public a_2 i1() {
        return (a_2) D.getValue();
    }

    /** The node's layout cache settings; k is the density it lays out with. */
    public Density h1() {
        return density;
    }

    public static final class Density {
        public Object k;
    }

    /** A substituted text: the original, the text shown instead (b) and its own layout cache (d). */
    public static final class a_2 {
        public final Object original;
        public a2.b_2 b;
        public e_2 d;

        public a_2(Object original, a2.b_2 substitution) {
            this.original = original;
            this.b = substitution;
        }
    }
}
