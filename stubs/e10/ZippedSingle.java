// Stand-in for io.reactivex.internal.operators.single.SingleZipIterable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.zip(Iterable, zipper) under the name the code gives it.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleZipIterable;

public final class ZippedSingle<T, R> extends q00.r_2<R> {
    /** Waits for every source and hands their items, in iteration order, to zipper; the first error fails the whole. */
    public ZippedSingle(Iterable<? extends SingleSource<? extends T>> sources, Function<? super Object[], ? extends R> zipper) {
        super(new SingleZipIterable<T, R>(sources, zipper));
    }
}
