// Stand-in for io.reactivex.internal.operators.single.SingleSubscribeOn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.subscribeOn under its shrunk name.
package e10;

import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

public class v_2<T> extends q00.r_2<T> {
    public v_2(SingleSource<? extends T> source, Scheduler scheduler) {
        super(new SingleSubscribeOn<T>(source, scheduler));
    }
}
