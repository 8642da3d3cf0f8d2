// Stand-in for io.reactivex.internal.operators.observable.ObservableMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.map under its shrunk name.
package d10;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableMap;

@SuppressWarnings("unchecked")
public final class w_2<T, R> extends q00.l_2<R> {
    public w_2(ObservableSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        super(new ObservableMap<T, R>((ObservableSource<T>) source, mapper));
    }
}
