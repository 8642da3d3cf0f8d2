// Stand-in for a compose ui-tooling content-animation clock (androidx.compose.ui.tooling.animation, shrunk name c_2): c() is its longest duration in milliseconds.
package o2;

public interface c_2 {
    long c();
}
