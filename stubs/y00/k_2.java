// Stand-in for io.reactivex.internal.observers.LambdaObserver (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name (its three-argument form has no onSubscribe); hands every call on to a real one.
package y00;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public final class k_2<T> implements Observer<T>, s00.b_2 {
    private final LambdaObserver<T> observer;

    /**
     * LambdaObserver has only the four-argument constructor; this three-argument form is stub-only
     * and passes Functions.emptyConsumer() as onSubscribe.
     */
    public k_2(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        this(onNext, onError, onComplete, Functions.emptyConsumer());
    }

    public k_2(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
            Consumer<? super Disposable> onSubscribe) {
        this.observer = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        observer.onNext(value);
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
