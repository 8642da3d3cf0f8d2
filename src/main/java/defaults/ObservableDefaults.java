package defaults;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The default callbacks of subscriptions that don't give their own.
 */
public final class ObservableDefaults {

    /** Does nothing on completion. */
    public static final Action emptyAction = Functions.EMPTY_ACTION;

    /** Ignores the value. */
    public static final Consumer<Object> emptyConsumer = Functions.emptyConsumer();

    /** For a subscription with no error handler: the error goes to the global RxJava handler as a missing handler. */
    public static final Consumer<Throwable> onErrorMissing = Functions.ON_ERROR_MISSING;

    /** The error handler of subscriptions whose results are shown on the main thread. */
    public static final MainScheduler MAIN = new MainScheduler();

    private ObservableDefaults() {
    }

    /**
     * Reports an error of a main-thread subscription to the global RxJava handler, marked as not
     * handled by the subscriber.
     */
    public static final class MainScheduler implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) {
            RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        }
    }
}
