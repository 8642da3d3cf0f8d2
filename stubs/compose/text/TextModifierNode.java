// Stand-in for Compose foundation's TextAnnotatedStringNode (internal) under the name the vendored text code (compose/text) gives it: holds the text and its layout inputs; measuring reports the constraints it was given, drawing draws the content.
package compose.text;

import java.util.List;

public final class TextModifierNode implements t1.u_2, t1.n_2 {
    public final a2.b_2 text;
    public final app.feed.a0_2 style;
    public final f2.d_2.a_2 fontFamilyResolver;
    public final kotlin.jvm.functions.Function1 onTextLayout;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final List placeholders;
    public final kotlin.jvm.functions.Function1 onPlaceholderLayout;
    public final SelectionHolder selectionController;
    public final g1.r_2 color;

    public TextModifierNode(a2.b_2 text, app.feed.a0_2 style, f2.d_2.a_2 fontFamilyResolver, kotlin.jvm.functions.Function1 onTextLayout, int overflow, boolean softWrap, int maxLines, int minLines, List placeholders, kotlin.jvm.functions.Function1 onPlaceholderLayout, SelectionHolder selectionController, g1.r_2 color) {
        this.text = text;
        this.style = style;
        this.fontFamilyResolver = fontFamilyResolver;
        this.onTextLayout = onTextLayout;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.placeholders = placeholders;
        this.onPlaceholderLayout = onPlaceholderLayout;
        this.selectionController = selectionController;
        this.color = color;
    }

    @Override
    public r1.z_2 i(r1.a0_2 scope, r1.x_2 measurable, long constraints) {
        return new Measured(constraints);
    }

    @Override
    public void b(i1.b_2 drawScope) {
        drawScope.drawContent();
    }

    /** The result of one measure: the constraints it was given. */
    public static final class Measured implements r1.z_2 {
        public final long constraints;

        public Measured(long constraints) {
            this.constraints = constraints;
        }
    }
}
