// Stand-in for RxJava 2's CompletableFromSingle (Single.ignoreElement; io.reactivex.rxjava2:rxjava, served) under the name the flow code gives it: completes when the single succeeds, its value dropped; fails when it fails.
package operators;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class CallSourceWrapper<T> extends Completable {
    private final SingleSource<T> source;

    public CallSourceWrapper(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Single.wrap(source).ignoreElement().subscribe(observer);
    }
}
