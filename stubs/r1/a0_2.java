// Stand-in for androidx.compose.ui.layout.MeasureScope (compose ui 1.7.6) under the shrunk name the tree's text nodes use; the tree calls none of its members.
package r1;

public interface a0_2 {
}
