/*
 * Forwards every observer and dispose call to RxJava's CallbackCompletableObserver, so a
 * completable's subscription can be held and cancelled through this one type.
 */
package reactive.observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Observes a completable: runs onComplete when it completes, hands its error to onError. It can be
 * disposed to stop observing.
 */
public final class CallbackObserver implements CompletableObserver, Disposable {
    private final CallbackCompletableObserver delegate;

    public CallbackObserver(Action onComplete, Consumer<? super Throwable> onError) {
        // The delegate takes the error handler first and the completion action second, the reverse
        // of this constructor's order.
        this.delegate = new CallbackCompletableObserver(onError, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The delegate keeps the upstream disposable, which dispose later cancels.
        delegate.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        delegate.onError(e);
    }

    @Override
    public void dispose() {
        delegate.dispose();
    }

    @Override
    public boolean isDisposed() {
        return delegate.isDisposed();
    }
}
