// Stand-in for io.reactivex.internal.observers.CallbackCompletableObserver (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; hands every call on to a real one. Callers pass (onComplete), (onError, onComplete) or (onComplete, onError).
package y00;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class f_2 implements CompletableObserver, s00.b_2 {
    private final CallbackCompletableObserver observer;

    public f_2(Action onComplete) {
        this.observer = new CallbackCompletableObserver(onComplete);
    }

    public f_2(Consumer<? super Throwable> onError, Action onComplete) {
        this.observer = new CallbackCompletableObserver(onError, onComplete);
    }

    /**
     * CallbackCompletableObserver has no (onComplete, onError) constructor; only this stub takes
     * that order, and it swaps the arguments back before building the real observer.
     */
    public f_2(Action onComplete, Consumer<? super Throwable> onError) {
        this.observer = new CallbackCompletableObserver(onError, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
