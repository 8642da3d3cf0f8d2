package app.bridge;

/**
 * String building helper (the shrunk build's name): c(text) starts a builder holding the text.
 */
public final class o0_2 {
    private o0_2() {
    }

    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }
}
