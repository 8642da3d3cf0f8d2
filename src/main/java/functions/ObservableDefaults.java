package functions;


import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The stock callbacks handed to subscriptions: actions and consumers that do nothing, the
 * handler of errors nobody handles (reported to RxJavaPlugins like RxJava's own default), the
 * class filter and cast used by the event bus, and the main-thread scheduler.
 */
public final class ObservableDefaults {

    private ObservableDefaults() {
    }

    /** Takes an error no subscriber handles; RxJava reports it to RxJavaPlugins.onError. */
    public static class ErrorHandler implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) {
            RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        }
    }

    /** An action for a completion nobody waits for. */
    public static final class EmptyAction implements Action {
        @Override
        public void run() {
            // A completion nobody waits for needs no work.
        }

        @Override
        public String toString() {
            return "EmptyAction";
        }
    }

    /** A consumer for values nobody needs. */
    public static final class EmptyConsumer implements Consumer<Object> {
        @Override
        public void accept(Object value) {
            // A value nobody needs is dropped.
        }

        @Override
        public String toString() {
            return "EmptyConsumer";
        }
    }

    /** Lets through the values of one class. */
    public static final class ClassFilter<T, U> implements Predicate<T> {
        private final Class<U> cls;

        public ClassFilter(Class<U> cls) {
            this.cls = cls;
        }

        @Override
        public boolean test(T value) {
            return cls.isInstance(value);
        }
    }

    /** Casts each value to one class. */
    public static final class ClassMapper<T, U> implements Function<T, U> {
        private final Class<U> cls;

        public ClassMapper(Class<U> cls) {
            this.cls = cls;
        }

        @Override
        public U apply(T value) {
            return cls.cast(value);
        }
    }

    /**
     * The main-thread scheduler; where it is handed over as an error consumer it reports the
     * error like {@link ErrorHandler}.
     */
    public static class MainScheduler extends Scheduler implements Consumer<Throwable> {
        private final Scheduler main = AndroidSchedulers.mainThread();

        @Override
        public Worker createWorker() {
            return main.createWorker();
        }

        @Override
        public void accept(Throwable error) {
            RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        }
    }

    public static final ErrorHandler defaultErrorHandler = new ErrorHandler();
    public static final ErrorHandler MISSING_ERROR_HANDLER = defaultErrorHandler;
    public static final ErrorHandler onErrorMissing = defaultErrorHandler;
    public static final ErrorHandler ON_ERROR_MISSING = defaultErrorHandler;
    public static final ErrorHandler ON_ERROR = defaultErrorHandler;
    public static final ErrorHandler ERROR_CONSUMER = defaultErrorHandler;
    public static final ErrorHandler errorConsumer = defaultErrorHandler;

    public static final EmptyAction emptyAction = new EmptyAction();
    public static final EmptyAction EMPTY_ACTION = emptyAction;
    public static final EmptyAction c = emptyAction;

    public static final EmptyConsumer emptyConsumer = new EmptyConsumer();

    public static final MainScheduler MAIN = new MainScheduler();
    /** Handed over as an error consumer by the share helpers; reports like {@link ErrorHandler}. */
    public static final MainScheduler mainThread = MAIN;
}
