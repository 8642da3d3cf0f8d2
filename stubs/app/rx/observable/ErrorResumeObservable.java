// Stand-in for io.reactivex.internal.operators.observable.ObservableOnErrorNext (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.onErrorResumeNext under the name the code gives it (streams.ResumingStream is the same operator).
package app.rx.observable;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import streams.ResumingStream;

@SuppressWarnings("unchecked")
public final class ErrorResumeObservable<T> extends ResumingStream<T> {
    /** The items of source; when it fails, the observable resumeFunction picks for the error follows. */
    public ErrorResumeObservable(ObservableSource<? extends T> source, Function<? super Throwable, ?> resumeFunction) {
        super(source, resumeFunction);
    }
}
