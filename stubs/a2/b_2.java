// Stand-in for androidx.compose.ui.text.AnnotatedString (compose ui-text 1.7.6) under its shrunk name: b = its plain text.
package a2;

public final class b_2 {
    public final String b;

    public b_2(String text) {
        this.b = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && ((b_2) other).b.equals(b);
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }

    @Override
    public String toString() {
        return b;
    }
}
