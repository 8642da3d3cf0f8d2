// Stand-in for io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.onBackpressureLatest() under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class x_2<T> extends q00.g_2<T> {
    /** Keeps only the newest item while the subscriber is busy. */
    public x_2(Publisher<? extends T> source) {
        super(new FlowableOnBackpressureLatest<>(Flowable.fromPublisher((Publisher<T>) source)));
    }
}
