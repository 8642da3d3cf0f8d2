// Stand-in for io.reactivex.internal.operators.single.SingleOnErrorReturn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.onErrorReturn / onErrorReturnItem under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;

public final class t_2<T> extends q00.r_2<T> {
    /** valueSupplier maps the error to the item; when it is null, value is emitted instead. */
    public t_2(SingleSource<? extends T> source, Function<? super Throwable, ? extends T> valueSupplier, T value) {
        super(new SingleOnErrorReturn<>(source, valueSupplier, value));
    }
}
