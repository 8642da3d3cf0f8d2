// Stand-in for io.reactivex.internal.operators.flowable.FlowableDebounceTimed (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.debounce(time, unit) under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableDebounceTimed;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class c_2<T> extends q00.g_2<T> {
    public c_2(Publisher<? extends T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(new FlowableDebounceTimed<>(Flowable.fromPublisher((Publisher<T>) source), timeout, unit, scheduler));
    }

    /** On the computation scheduler, as Flowable.debounce(time, unit) does. */
    public c_2(Publisher<? extends T> source, long timeout, TimeUnit unit) {
        this(source, timeout, unit, Schedulers.computation());
    }
}
