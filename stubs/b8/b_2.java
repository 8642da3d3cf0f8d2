// Stand-in for the string-template builder a shrunk build emits for "prefix" + value + "suffix" (kotlin-stdlib's StringBuilder use), under its shrunk name.
package b8;

public final class b_2 {
    private b_2() {
    }

    /** A builder holding prefix, value and suffix, for further appends. */
    public static StringBuilder i(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
