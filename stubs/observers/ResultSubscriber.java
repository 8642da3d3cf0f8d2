// Stand-in under the app's name for RxJava 2's io.reactivex.internal.observers.ConsumerSingleObserver (final in the served library): hands every call on to one.
package observers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * Subscribes to a Single with one consumer for its value and one for its error; disposing it
 * cancels the subscription.
 */
public final class ResultSubscriber<T> implements SingleObserver<T>, Disposable {
    private final ConsumerSingleObserver<T> observer;

    public ResultSubscriber(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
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
