// Stand-in for a shrunk tree-parsing library's input source (not served) under its shrunk name: the text to parse.
package k70;

public class b_2 {
    public final String text;

    public b_2(String text) {
        this.text = text;
    }
}
