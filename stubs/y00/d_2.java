// Stand-in for io.reactivex.internal.observers.BiConsumerSingleObserver (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; hands every call on to a real one.
package y00;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class d_2<T> implements SingleObserver<T>, s00.b_2 {
    private final BiConsumerSingleObserver<T> observer;

    public d_2(BiConsumer<? super T, ? super Throwable> onCallback) {
        this.observer = new BiConsumerSingleObserver<>(onCallback);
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
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
