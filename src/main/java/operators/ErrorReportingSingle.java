package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * A request whose failure is also reported to an error handler (for example to tell the user),
 * besides reaching the subscriber; both hear of it on the main thread, where the user is told.
 */
public final class ErrorReportingSingle<T> extends Single<T> {
    private final SingleSource<T> source;
    private final Consumer<? super Throwable> errorHandler;

    public ErrorReportingSingle(SingleSource<T> source, Consumer<? super Throwable> errorHandler) {
        this.source = source;
        this.errorHandler = errorHandler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.wrap(source).observeOn(AndroidSchedulers.mainThread()).doOnError(errorHandler).subscribe(observer);
    }
}
