// Stand-in for io.reactivex.internal.operators.single.SingleFlatMapCompletable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMapCompletable under its shrunk name.
package e10;

import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

@SuppressWarnings("unchecked")
public final class n_2<T> extends q00.b_2 {
    public n_2(SingleSource<? extends T> source, Function<? super T, ? extends CompletableSource> mapper) {
        super(new SingleFlatMapCompletable<>((SingleSource<T>) source, mapper));
    }
}
