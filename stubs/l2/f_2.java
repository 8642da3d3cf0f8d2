// Stand-in for androidx.compose.ui.text.style.LineHeightStyle (compose ui-text 1.7.6) under its shrunk name: where text sits in its line
// height (alignment, a_2) and which ends are trimmed (trim).
package l2;

public final class f_2 {
    public final a_2 alignment;
    public final int trim;

    public f_2(a_2 alignment, int trim) {
        this.alignment = alignment;
        this.trim = trim;
    }

    /** LineHeightStyle.Alignment: the share of the extra line height put above the text; a = centred. */
    public static final class a_2 {
        public static final a_2 a = new a_2(0.5f);
        public final float topRatio;

        public a_2(float topRatio) {
            this.topRatio = topRatio;
        }
    }
}
