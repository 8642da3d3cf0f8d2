// Stand-in for a shrunk tree-parsing library's node factory (not served) under its shrunk name: makes the nodes a parser builds.
package h70;

public class b_2 {
    public Object createNode(String name) {
        return name;
    }
}
