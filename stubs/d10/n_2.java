// Stand-in for io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.flatMapCompletable under its shrunk name.
package d10;

import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;

@SuppressWarnings("unchecked")
public final class n_2<T> extends q00.b_2 {
    /** Errors are not delayed, as with Observable.flatMapCompletable(mapper). */
    public n_2(ObservableSource<? extends T> source, Function<? super T, ? extends CompletableSource> mapper) {
        super(new ObservableFlatMapCompletableCompletable<>((ObservableSource<T>) source, mapper, false));
    }
}
