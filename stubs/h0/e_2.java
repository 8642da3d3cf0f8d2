// Stand-in for Compose foundation's text-size rounding (compose foundation 1.7.6) under its shrunk name: a(px) = the size in whole pixels, rounded up.
package h0;

public final class e_2 {
    private e_2() {
    }

    public static int a(float px) {
        return (int) Math.ceil(px);
    }
}
