// Stand-in for RxJava 2's Single.wrap (io.reactivex.rxjava2:rxjava, served) under the name the flow code gives it: a Single that hands on its source's result.
package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class CallSource<T> extends Single<T> {
    private final SingleSource<T> source;

    public CallSource(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
