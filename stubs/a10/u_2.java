// Stand-in for io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.onBackpressureBuffer(capacity) under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class u_2<T> extends q00.g_2<T> {
    /** Buffers up to capacity items for a slow subscriber; more fail with MissingBackpressureException. */
    public u_2(Publisher<? extends T> source, int capacity) {
        super(new FlowableOnBackpressureBuffer<>(Flowable.fromPublisher((Publisher<T>) source), capacity, false, false, Functions.EMPTY_ACTION));
    }
}
