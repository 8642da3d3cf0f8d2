// Stand-in for io.reactivex.internal.operators.observable.ObservableInterval (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.interval under its shrunk name.
package d10;

import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableInterval;
import java.util.concurrent.TimeUnit;

public final class t_2 extends q00.l_2<Long> {
    /** Emits 0, 1, 2 ... first after initialDelay, then every period. */
    public t_2(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        super(new ObservableInterval(initialDelay, period, unit, scheduler));
    }
}
