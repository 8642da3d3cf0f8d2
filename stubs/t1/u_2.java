// Stand-in for androidx.compose.ui.node.LayoutModifierNode (compose ui 1.7.6) under its shrunk name: i(scope, measurable, constraints) is measure.
package t1;

public interface u_2 {
    r1.z_2 i(r1.a0_2 scope, r1.x_2 measurable, long constraints);
}
