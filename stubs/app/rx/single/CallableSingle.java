// Stand-in for io.reactivex.internal.operators.single.SingleFromCallable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.fromCallable under the name the code gives it.
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends Single<T> {
    private final Callable<? extends T> callable;

    /** Runs the callable on subscription; its value is the result, its exception the error. */
    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.<T>fromCallable(callable).subscribe(observer);
    }
}
