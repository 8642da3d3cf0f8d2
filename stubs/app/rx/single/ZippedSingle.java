// Stand-in for io.reactivex.internal.operators.single.SingleZipIterable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.zip(Iterable, zipper) under the name the code gives it.
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ZippedSingle<T, R> extends Single<R> {
    private final Iterable<? extends SingleSource<? extends T>> sources;
    private final Function<? super Object[], ? extends R> zipper;

    /** Waits for every source and hands their values, in iteration order, to zipper; the first error fails the whole. */
    public ZippedSingle(Iterable<? extends SingleSource<? extends T>> sources, Function<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.<T, R>zip(sources, zipper).subscribe(observer);
    }
}
