// Stand-in for io.reactivex.internal.operators.observable.ObservableEmpty (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under its shrunk name: b = the empty observable (Observable.empty()).
package d10;

import io.reactivex.internal.operators.observable.ObservableEmpty;

public final class i_2 extends q00.l_2<Object> {
    /** Completes at once without items. */
    public static final i_2 b = new i_2();

    private i_2() {
        super(ObservableEmpty.INSTANCE);
    }
}
