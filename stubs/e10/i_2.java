// Stand-in for io.reactivex.internal.operators.single.SingleDoOnError (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.doOnError under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnError;

@SuppressWarnings("unchecked")
public final class i_2<T> extends q00.r_2<T> {
    public i_2(SingleSource<? extends T> source, Consumer<? super Throwable> onError) {
        super(new SingleDoOnError<>((SingleSource<T>) source, onError));
    }
}
