// Stand-in for io.reactivex.internal.operators.single.SingleDoOnSuccess (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.doOnSuccess under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

@SuppressWarnings("unchecked")
public final class k_2<T> extends q00.r_2<T> {
    public k_2(SingleSource<? extends T> source, Consumer<? super T> onSuccess) {
        super(new SingleDoOnSuccess<>((SingleSource<T>) source, onSuccess));
    }
}
