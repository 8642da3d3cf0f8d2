package checks;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /** A size or index must not be negative. */
    public static void check(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
    }
}
