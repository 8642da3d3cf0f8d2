// Stand-in for androidx.compose.foundation.text.modifiers.MultiParagraphLayoutCache (compose foundation 1.7.6) under its shrunk name:
// the annotated text and layout settings, and the cached layout the vendored copies reset.
package i0;

public final class e_2 {
    public a2.b_2 a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object l;
    public Object n;
    /** The density the cache lays out with. */
    public Object density;

    public e_2(a2.b_2 text, Object style, Object fontFamilyResolver, Object overflow, Object softWrap, Object maxLines, Object minLines, Object placeholders) {
        this.a = text;
        this.b = style;
        this.c = fontFamilyResolver;
        this.d = overflow;
        this.e = softWrap;
        this.f = maxLines;
        this.g = minLines;
        this.h = placeholders;
    }

    /** Sets the density to lay out with; a new density drops the cached layout. */
    public void a(Object density) {
        if (this.density != density) {
            this.density = density;
            this.l = null;
            this.n = null;
        }
    }
}
