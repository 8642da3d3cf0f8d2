// Stand-in for io.reactivex.internal.operators.flowable.FlowableFlatMapSingle (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.flatMapSingle under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class o_2<T, R> extends q00.g_2<R> {
    /** Errors are not delayed and any number of inner singles may run, as with Flowable.flatMapSingle(mapper). */
    public o_2(Publisher<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        super(new FlowableFlatMapSingle<T, R>(Flowable.fromPublisher((Publisher<T>) source), mapper, false, Integer.MAX_VALUE));
    }
}
