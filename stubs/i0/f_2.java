// Stand-in for androidx.compose.foundation.text.modifiers.ParagraphLayoutCache (compose foundation 1.7.6) under its shrunk name:
// the text and layout settings of one plain-text paragraph, and its cached sizes; the vendored copies reset its fields.
package i0;

public final class f_2 {
    public String a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object j;
    public Object n;
    public Object o;
    /** The constraints last laid out for (packed). */
    public long p;
    /** The size last laid out (packed). */
    public long l;
    public boolean k;
    /** The density the cache lays out with. */
    public Object density;

    public f_2(String text, Object style, Object fontFamilyResolver, Object overflow, Object softWrap, Object maxLines, Object minLines) {
        this.a = text;
        this.b = style;
        this.c = fontFamilyResolver;
        this.d = overflow;
        this.e = softWrap;
        this.f = maxLines;
        this.g = minLines;
    }

    /** Sets the density to lay out with; a new density drops the cached layout. */
    public void a(Object density) {
        if (this.density != density) {
            this.density = density;
            this.j = null;
            this.n = null;
            this.o = null;
            this.k = false;
        }
    }
}
