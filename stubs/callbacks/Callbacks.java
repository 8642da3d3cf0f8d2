// Stand-in under the app's name for RxJava 2's io.reactivex.internal.functions.Functions callbacks: the no-op consumer and the missing-error handler.
package callbacks;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class Callbacks {
    /** Ignores the item. */
    public static final Consumer<Object> noOp = Functions.emptyConsumer();
    /** Reports an error nobody handles to RxJavaPlugins. */
    public static final Consumer<Throwable> missingErrorHandler = Functions.ON_ERROR_MISSING;

    private Callbacks() {
    }
}
