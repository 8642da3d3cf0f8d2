// Stand-in for io.reactivex.internal.operators.flowable.FlowableMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.map under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableMap;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class s_2<T, R> extends q00.g_2<R> {
    public s_2(Publisher<? extends T> source, Function<? super T, ? extends R> mapper) {
        super(new FlowableMap<T, R>(Flowable.fromPublisher((Publisher<T>) source), mapper));
    }
}
