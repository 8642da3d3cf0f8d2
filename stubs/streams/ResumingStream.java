// Stand-in for io.reactivex.internal.operators.observable.ObservableOnErrorNext (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.onErrorResumeNext under the name the code gives it.
package streams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

@SuppressWarnings("unchecked")
public class ResumingStream<T> extends Stream<T> {
    private final ObservableSource<? extends T> source;
    private final Function<? super Throwable, ?> resumeFunction;

    /** The items of source; when it fails, the stream resumeFunction picks for the error follows. */
    public ResumingStream(ObservableSource<? extends T> source, Function<? super Throwable, ?> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Observable.wrap((ObservableSource<T>) source).onErrorResumeNext((Throwable error) -> (ObservableSource<T>) resumeFunction.apply(error)).subscribe(observer);
    }
}
