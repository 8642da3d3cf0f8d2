// Stand-in for androidx.compose.foundation.text.selection.SelectionAdjustment (compose foundation 1.7.6) under its shrunk name: how a
// selection snaps (to characters, words, paragraphs).
package j0;

public class e_2 {
    public final String unit;

    public e_2(String unit) {
        this.unit = unit;
    }
}
