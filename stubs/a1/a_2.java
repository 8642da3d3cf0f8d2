// Stand-in for the map pre-sizing helper of dagger.internal.DaggerCollections (dagger 2.52), which the served jar keeps private.
package a1;

public final class a_2 {
    private a_2() {
    }

    /** The initial capacity at which a HashMap or LinkedHashMap (load factor 0.75) holds expectedSize entries without growing. */
    public static int i(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
