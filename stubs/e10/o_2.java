// Stand-in for io.reactivex.internal.operators.single.SingleFlatMapPublisher (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMapPublisher under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMapPublisher;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class o_2<T, R> extends q00.g_2<R> {
    public o_2(SingleSource<? extends T> source, Function<? super T, ? extends Publisher<? extends R>> mapper) {
        super(new SingleFlatMapPublisher<T, R>((SingleSource<T>) source, mapper));
    }
}
