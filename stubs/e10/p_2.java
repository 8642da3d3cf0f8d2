// Stand-in for io.reactivex.internal.operators.single.SingleFromCallable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.fromCallable under its shrunk name.
package e10;

import io.reactivex.internal.operators.single.SingleFromCallable;
import java.util.concurrent.Callable;

public final class p_2<T> extends q00.r_2<T> {
    public p_2(Callable<? extends T> callable) {
        super(new SingleFromCallable<T>(callable));
    }
}
