// Stand-in under the app's name for RxJava 2's io.reactivex.internal.subscribers.LambdaSubscriber (final in the served library): hands every call on to one.
package subscribers;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import org.reactivestreams.Subscription;

/** Subscribes with one consumer per item, one for the error and one for the subscription (its request). */
public final class StreamSubscriber<T> implements FlowableSubscriber<T>, Disposable {
    private final LambdaSubscriber<T> subscriber;

    public StreamSubscriber(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Consumer<? super Subscription> onSubscribe) {
        this.subscriber = new LambdaSubscriber<>(onNext, onError, Functions.EMPTY_ACTION, onSubscribe);
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscriber.onSubscribe(s);
    }

    @Override
    public void onNext(T t) {
        subscriber.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        subscriber.onError(t);
    }

    @Override
    public void onComplete() {
        subscriber.onComplete();
    }

    @Override
    public void dispose() {
        subscriber.dispose();
    }

    @Override
    public boolean isDisposed() {
        return subscriber.isDisposed();
    }
}
