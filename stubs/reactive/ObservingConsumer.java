// Stands in for RxJava 2's MaybeCallbackObserver (io.reactivex.internal.operators.maybe, final) under the name the tree gives it: a Maybe observer made of a value consumer and an error consumer (an empty end does nothing); hands on to the real one.
package reactive;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

public final class ObservingConsumer<T> implements MaybeObserver<T>, Disposable {
    private final MaybeCallbackObserver<T> observer;

    public ObservingConsumer(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.observer = new MaybeCallbackObserver<>(onSuccess, onError, Functions.EMPTY_ACTION);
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

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
