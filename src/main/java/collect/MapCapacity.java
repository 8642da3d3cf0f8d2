package collect;

/**
 * Sizes hash-based collections so that the expected number of entries fits without a rehash.
 */
public final class MapCapacity {

    private MapCapacity() {
    }

    /**
     * The initial capacity for a hash map or set that will hold {@code expectedSize} entries at
     * the default load factor of 0.75.
     */
    public static int forExpectedSize(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
