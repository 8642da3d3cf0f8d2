// Stand-in for io.reactivex.internal.operators.observable.ObservableOnErrorReturn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.onErrorReturn under the name the code gives it.
package app.rx.observable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import streams.ResumingStream;

@SuppressWarnings("unchecked")
public final class ErrorResumeObservable<T> extends ResumingStream<T> {
    /** The items of source; when it fails, the item resumeFunction gives for the error follows, and the stream ends. */
    public ErrorResumeObservable(ObservableSource<? extends T> source, Function<? super Throwable, ?> resumeFunction) {
        super(source, (Function<Throwable, Object>) error -> Observable.just(resumeFunction.apply(error)));
    }
}
