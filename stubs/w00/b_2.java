// Stand-in for io.reactivex.internal.functions.ObjectHelper (io.reactivex.rxjava2:rxjava 2.2.21): its argument checks under the shrunk names.
package w00;

import io.reactivex.internal.functions.ObjectHelper;

public final class b_2 {
    private b_2() {
    }

    /** ObjectHelper.requireNonNull */
    public static <T> T b(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }

    /** ObjectHelper.verifyPositive */
    public static int c(int value, String paramName) {
        return ObjectHelper.verifyPositive(value, paramName);
    }
}
