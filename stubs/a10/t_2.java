// Stand-in for io.reactivex.internal.operators.flowable.FlowableObserveOn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.observeOn under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class t_2<T> extends q00.g_2<T> {
    public t_2(Publisher<? extends T> source, Scheduler scheduler, boolean delayError, int prefetch) {
        super(new FlowableObserveOn<>(Flowable.fromPublisher((Publisher<T>) source), scheduler, delayError, prefetch));
    }

    /** Without delaying errors and with the default buffer, as Flowable.observeOn(scheduler) does. */
    public t_2(Publisher<? extends T> source, Scheduler scheduler) {
        this(source, scheduler, false, Flowable.bufferSize());
    }
}
