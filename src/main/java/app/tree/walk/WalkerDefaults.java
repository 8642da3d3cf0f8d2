package app.tree.walk;

/**
 * Base class of TreeWalker; its static block runs once, before any TreeWalker is built.
 */
public class WalkerDefaults {

    // Created once when the class is loaded; the instance is not kept.
    static {
        new q70.c_2(g70.a_2.g);
    }
}
