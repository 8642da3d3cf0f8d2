// Stand-in for a shrunk tree-parsing library's parser (not served) under its shrunk name: j(source) parses a source into a tree whose nodes
// are the source's non-blank lines, made by the node factory.
package l70;

import java.io.IOException;

public class b_2 extends q70.c_2 {
    private final h70.b_2 nodeFactory;

    public b_2(h70.b_2 nodeFactory) {
        super(g70.a_2.g);
        this.nodeFactory = nodeFactory;
    }

    public c_2 j(k70.b_2 source) throws IOException {
        c_2 tree = new c_2();
        for (String line : source.text.split("\n")) {
            if (!line.trim().isEmpty()) {
                tree.x.add(nodeFactory.createNode(line.trim()));
            }
        }
        return tree;
    }
}
