// Stand-in under the app's name for RxJava 2's io.reactivex.internal.functions.ObjectHelper.requireNonNull.
package callbacks;

import io.reactivex.internal.functions.ObjectHelper;

public final class Checks {
    private Checks() {
    }

    /** The object itself; a NullPointerException with the message when it is null. */
    public static <T> T requireNonNull(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
