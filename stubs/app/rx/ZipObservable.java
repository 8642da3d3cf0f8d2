// Stand-in for io.reactivex.internal.operators.single.SingleZipIterable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under the name the code gives it: Single.zip over a list of requests.
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@SuppressWarnings("unchecked")
public final class ZipObservable<R> extends q00.r_2<R> {
    private final Iterable<?> sources;
    private final Function<? super Object[], ? extends R> zipper;

    /** Waits for every source (each a single) and hands their values, in order, to zipper; the first error fails the whole. */
    public ZipObservable(Iterable<?> sources, Function<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.zip((Iterable<? extends SingleSource<?>>) sources, zipper).subscribe(observer);
    }
}
