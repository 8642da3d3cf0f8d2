// Stand-in for io.reactivex.internal.operators.single.SingleObserveOn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.observeOn under its shrunk name (what q00.r_2.i returns).
package e10;

import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleObserveOn;

@SuppressWarnings("unchecked")
public final class s_2<T> extends q00.r_2<T> {
    public s_2(SingleSource<? extends T> source, Scheduler scheduler) {
        super(new SingleObserveOn<>((SingleSource<T>) source, scheduler));
    }
}
