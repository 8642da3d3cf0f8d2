package observers;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subscribes callbacks to a single, maybe or completable source: the value goes to onSuccess,
 * an error to onError and an empty end to onComplete. On an observable, each value goes to
 * onSuccess and the end to onComplete. Disposing it ends the subscription.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements SingleObserver<T>, MaybeObserver<T>, CompletableObserver, Observer<T>, Disposable {
    private final Consumer<? super T> onSuccess;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;

    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError, Action onComplete) {
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this(onSuccess, onError, Functions.EMPTY_ACTION);
    }

    /** For a completable: the action runs on completion. */
    public CallbackObserver(Action onComplete, Consumer<? super Throwable> onError) {
        this(Functions.emptyConsumer(), onError, onComplete);
    }

    /** For a completable, the error handler first. */
    public CallbackObserver(Consumer<? super Throwable> onError, Action onComplete) {
        this(Functions.emptyConsumer(), onError, onComplete);
    }

    /** For a completable with no error handler of its own: an error goes to RxJava's global handler. */
    public CallbackObserver(Action onComplete) {
        this(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    /** A value of an observable source: handed to onSuccess, the subscription goes on. */
    @Override
    public void onNext(T value) {
        if (isDisposed()) {
            return;
        }
        try {
            onSuccess.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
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
