// Stand-in for io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.takeUntil(predicate) under its shrunk name.
package d10;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate;

@SuppressWarnings("unchecked")
public final class e0_2<T> extends q00.l_2<T> {
    /** Passes items on, up to and including the first one the predicate accepts, then completes. */
    public e0_2(ObservableSource<? extends T> source, Predicate<? super T> stopPredicate) {
        super(new ObservableTakeUntilPredicate<>((ObservableSource<T>) source, stopPredicate));
    }
}
