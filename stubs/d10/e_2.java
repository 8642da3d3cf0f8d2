// Stand-in for io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.distinctUntilChanged() under its shrunk name.
package d10;

import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;

@SuppressWarnings("unchecked")
public final class e_2<T> extends q00.l_2<T> {
    /** Drops an item equal to the one before it. */
    public e_2(ObservableSource<? extends T> source) {
        super(new ObservableDistinctUntilChanged<>((ObservableSource<T>) source, Functions.<T>identity(), ObjectHelper.equalsPredicate()));
    }
}
