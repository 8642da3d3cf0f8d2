/*
 * An observer that passes a subscription's signals to three callbacks and is also the
 * subscription's handle: it keeps the upstream disposable in its own atomic reference. onSubscribe
 * stores only the first upstream. dispose swaps in the DISPOSED marker, which each signal method
 * checks first. A terminal signal marks the slot disposed before its callback runs, so later
 * signals are dropped, or, for errors, sent to the global RxJava error handler.
 */
package observers;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subscribes three callbacks to an observable: each value, the error, the completion. It is the
 * subscription's slot too: disposing it ends the subscription, after which no callback runs.
 */
public final class DisposableSlot<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;

    public DisposableSlot(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T value) {
        if (isDisposed()) {
            return;
        }
        try {
            onNext.accept(value);
        } catch (Throwable e) {
            // Fatal errors are rethrown. Any other failure of the value callback cancels the
            // upstream and ends the stream through onError.
            Exceptions.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (isDisposed()) {
            RxJavaPlugins.onError(error);
            return;
        }
        // The slot is marked disposed before the callback runs, so a signal arriving during or
        // after it is ignored.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(error);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(new CompositeException(error, e));
        }
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            onComplete.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
