// Stand-in for io.reactivex.internal.operators.observable.ObservableFromCallable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Observable.fromCallable under the name the code gives it.
package operators;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.Callable;

public final class CallableObservable<T> extends Observable<T> {
    private final Callable<? extends T> callable;

    /** Runs the callable on subscription and emits its one value; its exception is the error. */
    public CallableObservable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Observable.<T>fromCallable(callable).subscribe(observer);
    }
}
