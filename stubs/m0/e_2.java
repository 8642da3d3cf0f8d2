// Stand-in for a Compose text default (androidx.compose.ui.text.font, shrunk) under its shrunk name: a = the default value.
package m0;

public final class e_2 {
    public static final Object a = new Object();

    private e_2() {
    }
}
