// Stand-in for io.reactivex.internal.operators.mixed.SingleFlatMapObservable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMapObservable under its shrunk name.
package c10;

import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;

@SuppressWarnings("unchecked")
public final class b_2<T, R> extends q00.l_2<R> {
    /** Maps the single's item to an observable and passes that observable's items on. */
    public b_2(SingleSource<? extends T> source, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        super(new SingleFlatMapObservable<T, R>((SingleSource<T>) source, mapper));
    }

    /** map(mapper): the shrunk Observable's map, also named f beside filter (declared here so that a value that is both a Predicate and a Function, e.g. app.ui.CallbackAdapter, still picks l_2.f). */
    public final <V> q00.l_2<V> f(Function<? super R, ? extends V> mapper) {
        return new q00.l_2<V>(map(mapper)) { };
    }
}
