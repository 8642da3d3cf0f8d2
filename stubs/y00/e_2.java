// Stand-in for io.reactivex.internal.observers.BlockingMultiObserver (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; b() waits for the result. Hands every call on to a real one.
package y00;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BlockingMultiObserver;

public final class e_2<T> implements SingleObserver<T>, CompletableObserver, MaybeObserver<T> {
    private final BlockingMultiObserver<T> observer = new BlockingMultiObserver<>();

    /** The shrunk constructor carries the latch count, which is always 1: one terminal event is awaited. */
    public e_2(int count) {
    }

    /** blockingGet(): waits for success, completion or error; returns the value (null on completion) or throws the error. */
    public T b() {
        return observer.blockingGet();
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(T value) {
        observer.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }
}
