/*
 * Builds a shared l70.b_2 as parser and has parse pass a source to its j, then wrap the source,
 * the tree it returns and the tree's x set in a p70.c_2. The constructor also builds two more
 * parsers with their l set to iterativeOnly and recursiveOnly; neither one is stored.
 */
package app.tree.walk;

import java.io.IOException;
import java.util.Set;

import r70.h;

public final class TreeWalker extends WalkerDefaults {
    /**
     * Shared instance whose constructor runs once, when the class is loaded.
     */
    public static final TreeWalker DEFAULT = new TreeWalker();

    public final l70.b_2 parser;

    public TreeWalker() {
        super();
        parser = new l70.b_2(new h70.b_2());
        // Parsers set to iterative-only and recursive-only mode; neither is kept.
        q70.c_2 iterativeOnlyParser = new l70.b_2(new h70.b_2());
        q70.c_2.a_2 iterativeOnly = q70.c_2.a_2.iterativeOnly;
        // A null mode constant makes construction fail with IllegalArgumentException, and so does
        // loading DEFAULT.
        if (iterativeOnly == null) {
            throw new IllegalArgumentException("Mode must not be null.");
        }
        iterativeOnlyParser.l = iterativeOnly;
        q70.c_2 recursiveOnlyParser = new l70.b_2(new h70.b_2());
        q70.c_2.a_2 recursiveOnly = q70.c_2.a_2.recursiveOnly;
        if (recursiveOnly == null) {
            throw new IllegalArgumentException("Mode must not be null.");
        }
        recursiveOnlyParser.l = recursiveOnly;
    }

    /**
     * Any IOException thrown from j passes straight through to the caller.
     */
    public <D extends h> p70.c_2<D> parse(final k70.b_2 source) throws IOException {
        final l70.c_2 tree = parser.j(source);
        final Set all = tree.x;
        return new p70.c_2<>(source, tree, all);
    }

}
