// Stand-in for io.reactivex.internal.operators.observable.ObservableElementAtSingle (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.firstOrError() under its shrunk name.
package d10;

import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;

@SuppressWarnings("unchecked")
public final class h<T> extends q00.r_2<T> {
    /** The first item of source; an empty source fails with NoSuchElementException. */
    public h(ObservableSource<? extends T> source) {
        super(new ObservableElementAtSingle<>((ObservableSource<T>) source, 0L, null));
    }
}
