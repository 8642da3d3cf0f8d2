// Stand-in for androidx.compose.ui.node.GlobalPositionAwareModifierNode (compose ui 1.7.6) under its shrunk name: S0(coordinates) is onGloballyPositioned.
package t1;

public interface p_2 {
    void S0(androidx.compose.ui.node.o_2 coordinates);
}
