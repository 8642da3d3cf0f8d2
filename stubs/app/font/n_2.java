// Stand-in for Compose's FontWeight (androidx.compose.ui.text.font) under the shrunk name the vendored button tokens (app/theme2) use: g and h are two companion weights of the shrunk build, taken as Normal (400) and Medium (500).
package app.font;

public final class n_2 {
    public static final n_2 g = new n_2(400);
    public static final n_2 h = new n_2(500);

    public final int weight;

    public n_2(int weight) {
        this.weight = weight;
    }
}
