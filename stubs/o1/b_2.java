// Stand-in for an error value carrying a numeric code (shrunk name b_2): a is the code.
package o1;

public final class b_2 {
    public final int a;

    public b_2(int code) {
        this.a = code;
    }
}
