/*
 * Routes a single's success or error into one two-argument callback. The observer holds the
 * upstream Disposable itself, so disposing the observer cancels the source. If the callback
 * throws, the failure is sent to RxJava's global error handler rather than back into the source.
 */
package observers;

import java.util.concurrent.atomic.AtomicReference;

import functions.BiCallback;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subscribes one callback to a single: it gets (value, null) on success and (null, error) on
 * failure. Disposing it ends the subscription.
 */
public final class BiConsumerObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
    private final BiCallback<? super T, ? super Throwable> callback;

    public BiConsumerObserver(BiCallback<? super T, ? super Throwable> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce refuses a second Disposable: it disposes the newcomer and reports a protocol
        // violation.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // The observer is marked disposed before the callback runs, so isDisposed already returns
        // true inside the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            callback.accept(value, null);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            callback.accept(null, error);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // The original error and the callback's own failure are wrapped together, so neither
            // is lost.
            RxJavaPlugins.onError(new CompositeException(error, e));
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
