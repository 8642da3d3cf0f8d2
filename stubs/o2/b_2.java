// Stand-in for a compose ui-tooling animation clock (androidx.compose.ui.tooling.animation, shrunk name b_2): a() is its longest duration in milliseconds.
package o2;

public interface b_2 {
    long a();
}
