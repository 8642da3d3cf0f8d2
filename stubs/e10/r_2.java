// Stand-in for io.reactivex.internal.operators.single.SingleMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.map under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

public final class r_2<T, R> extends q00.r_2<R> {
    public r_2(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        super(new SingleMap<T, R>(source, mapper));
    }
}
