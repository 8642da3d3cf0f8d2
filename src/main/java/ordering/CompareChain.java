package ordering;

import java.util.Comparator;

/**
 * A comparison made of steps: each later step decides only while all earlier ones tie.
 */
public final class CompareChain {
    private final int result;

    private CompareChain(int result) {
        this.result = result;
    }

    /** A chain whose first step gave {@code result}. */
    public static CompareChain start(int result) {
        return new CompareChain(result);
    }

    public CompareChain compare(int left, int right) {
        return result != 0 ? this : new CompareChain(Integer.compare(left, right));
    }

    public <T> CompareChain compareWith(T left, T right, Comparator<? super T> comparator) {
        return result != 0 ? this : new CompareChain(comparator.compare(left, right));
    }

    public int result() {
        return result;
    }
}
