// Stand-in for io.reactivex.internal.operators.single.SingleDoOnEvent (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.doOnEvent under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.operators.single.SingleDoOnEvent;

@SuppressWarnings("unchecked")
public final class j_2<T> extends q00.r_2<T> {
    public j_2(SingleSource<? extends T> source, BiConsumer<? super T, ? super Throwable> onEvent) {
        super(new SingleDoOnEvent<>((SingleSource<T>) source, onEvent));
    }
}
