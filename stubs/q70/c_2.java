// Stand-in for the base parser of the shrunk tree-parsing library the tree's app.tree.walk uses (shrunk name c_2, its library not identifiable from the callers): holds its configuration and its walk mode l (a_2).
package q70;

public class c_2 {
    /** The configuration the parser was made with. */
    public final Object configuration;
    /** How the parser walks the tree. */
    public a_2 l = a_2.both;

    public c_2() {
        this(null);
    }

    public c_2(Object configuration) {
        this.configuration = configuration;
    }

    /** Walk modes. */
    public enum a_2 {
        both, iterativeOnly, recursiveOnly
    }
}
