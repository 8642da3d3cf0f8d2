// Stand-in for androidx.compose.ui.graphics.ColorProducer (compose ui-graphics 1.7.6) under its shrunk name: the text colour, asked when drawn.
package g1;

public interface r_2 {
    long a();
}
