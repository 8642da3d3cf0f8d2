/*
 * Helpers that build packed constraint values through r2.a_2.a_3.c and r2.b_2.b.
 */
package compose.text;

public final class ConstraintUtils {
    public static long packConstraints(final int n, final int n2) {
        // The first value is capped at 262142, and the cap on the second shrinks as the first
        // grows. For example, n 5000 keeps n2 up to 262142, 10000 caps it at 65534, 40000 at 32766
        // and 70000 at 8190.
        final int min = Math.min(n, 262142);
        return r2.a_2.a_3.c(min, (min < 8191) ? Math.min(n2, 262142) : ((min < 32767) ? Math.min(n2, 65534) : ((min < 65535) ? Math.min(n2, 32766) : Math.min(n2, 8190))));
    }
    
    /**
     * The upper bound is r2.a_2.h(h) only when b is true or l2.o_2.a(n, 2) holds, and r2.a_2.d(h)
     * holds too; otherwise it is Integer.MAX_VALUE. h0.e_2.a(n2) is then clamped between
     * r2.a_2.j(h) and that bound, or j is taken directly when the two are equal.
     */
    public static final long resolveMaxLines(long h, final boolean b, final int n, final float n2) {
        int n3;
        if (!b && !l2.o_2.a(n, 2)) {
            n3 = Integer.MAX_VALUE;
        }
        else if (r2.a_2.d(h)) {
            n3 = r2.a_2.h(h);
        }
        else {
            n3 = Integer.MAX_VALUE;
        }
        final int j = r2.a_2.j(h);
        int i;
        if (j == n3) {
            i = j;
        }
        else {
            final int a = h0.e_2.a(n2);
            final int j2 = r2.a_2.j(h);
            i = kotlin.ranges.RangesKt.coerceIn(a, j2, n3);
        }
        h = r2.b_2.b(i, r2.a_2.g(h), 5);
        return h;
    }
}
