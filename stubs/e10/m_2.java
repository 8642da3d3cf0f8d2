// Stand-in for io.reactivex.internal.operators.single.SingleFlatMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMap under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class m_2<T, R> extends q00.r_2<R> {
    public m_2(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        super(new SingleFlatMap<T, R>(source, mapper));
    }
}
