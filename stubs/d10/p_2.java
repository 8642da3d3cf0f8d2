// Stand-in for io.reactivex.internal.operators.observable.ObservableFromCallable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.fromCallable under its shrunk name.
package d10;

import io.reactivex.internal.operators.observable.ObservableFromCallable;
import java.util.concurrent.Callable;

public final class p_2<T> extends q00.l_2<T> {
    public p_2(Callable<? extends T> callable) {
        super(new ObservableFromCallable<T>(callable));
    }
}
