// Stand-in for androidx.compose.ui.layout.LayoutCoordinates (compose ui 1.7.6) under its shrunk name: b() is isAttached.
package r1;

public interface j_2 {
    /** isAttached */
    boolean b();
}
