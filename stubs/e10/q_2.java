// Stand-in for io.reactivex.internal.operators.single.SingleJust (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.just under its shrunk name.
package e10;

import io.reactivex.internal.operators.single.SingleJust;

public final class q_2<T> extends q00.r_2<T> {
    public q_2(T value) {
        super(new SingleJust<>(value));
    }
}
