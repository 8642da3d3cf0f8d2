// Stand-in for Compose's TextLayoutInput (androidx.compose.ui.text) under the name the vendored text code (compose/text/TextLayoutState) holds it by: the inputs of the last layout.
package compose.text;

public final class TextLayoutInput {
    public final String text;
    public final long constraints;

    public TextLayoutInput(String text, long constraints) {
        this.text = text;
        this.constraints = constraints;
    }
}
