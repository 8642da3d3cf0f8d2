// Stand-in for io.reactivex.internal.operators.flowable.FlowableFilter (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.filter under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class k_2<T> extends q00.g_2<T> {
    public k_2(Publisher<? extends T> source, Predicate<? super T> predicate) {
        // Unlike FlowableFilter, whose constructor takes a Flowable, this stub accepts any
        // Publisher and adapts it with Flowable.fromPublisher, which returns a Flowable source as
        // is.
        super(new FlowableFilter<>(Flowable.fromPublisher((Publisher<T>) source), predicate));
    }
}
