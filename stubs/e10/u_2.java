// Stand-in for io.reactivex.internal.operators.single.SingleResumeNext (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.onErrorResumeNext under its shrunk name.
package e10;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class u_2<T> extends q00.r_2<T> {
    public u_2(SingleSource<? extends T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
        super(new SingleResumeNext<T>(source, nextFunction));
    }
}
