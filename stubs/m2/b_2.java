// Stand-in for a Compose UI default (shrunk) under its shrunk name: a_6 = the default instance.
package m2;

public final class b_2 {
    public static final b_2 a_6 = new b_2();

    private b_2() {
    }
}
