// Stand-in for io.reactivex.internal.operators.flowable.FlowableJust (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.just under its shrunk name.
package a10;

import io.reactivex.internal.operators.flowable.FlowableJust;

public final class r_2<T> extends q00.g_2<T> {
    public r_2(T value) {
        super(new FlowableJust<>(value));
    }
}
