// Stand-in for io.reactivex.internal.operators.flowable.FlowableDelay (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.delay(time, unit, scheduler) under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableDelay;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class d_2<T> extends q00.g_2<T> {
    /** Errors are not delayed, as with Flowable.delay(time, unit, scheduler). */
    public d_2(Publisher<? extends T> source, long delay, TimeUnit unit, Scheduler scheduler) {
        super(new FlowableDelay<>(Flowable.fromPublisher((Publisher<T>) source), delay, unit, scheduler, false));
    }
}
