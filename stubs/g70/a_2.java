// Stand-in for a shrunk tree-parsing library's configuration (not served) under its shrunk name: g = the default configuration.
package g70;

public class a_2 {
    public static final a_2 g = new a_2();
}
