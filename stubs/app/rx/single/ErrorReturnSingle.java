// Stand-in for io.reactivex.internal.operators.single.SingleOnErrorReturn (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.onErrorReturn / onErrorReturnItem under the name the code gives it.
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ErrorReturnSingle<T> extends Single<T> {
    private final SingleSource<? extends T> source;
    private final Function<? super Throwable, ? extends T> valueSupplier;
    private final T value;

    /** An error of source becomes valueSupplier's answer, or value when there is no supplier. */
    public ErrorReturnSingle(SingleSource<? extends T> source, Function<? super Throwable, ? extends T> valueSupplier, T value) {
        this.source = source;
        this.valueSupplier = valueSupplier;
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single<T> wrapped = Single.wrap((SingleSource<T>) source);
        if (valueSupplier != null) {
            wrapped.onErrorReturn((Function<Throwable, ? extends T>) valueSupplier).subscribe(observer);
        } else {
            wrapped.onErrorReturnItem(value).subscribe(observer);
        }
    }
}
