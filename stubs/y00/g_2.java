// Stand-in for io.reactivex.internal.observers.ConsumerSingleObserver (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; hands every call on to a real one.
package y00;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * Unlike RxJava's ConsumerSingleObserver, this stub does not implement
 * LambdaConsumerIntrospection, so it has no hasCustomOnError().
 */
public final class g_2<T> implements SingleObserver<T>, s00.b_2 {
    private final ConsumerSingleObserver<T> observer;

    public g_2(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.observer = new ConsumerSingleObserver<>(onSuccess, onError);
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
