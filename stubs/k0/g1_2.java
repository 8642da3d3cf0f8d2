// Stand-in for a Compose material state class (compose material 1.7.6, shrunk) under its shrunk name, as the vendored lambda passes it on.
package k0;

public class g1_2 {
}
