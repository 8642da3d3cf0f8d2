// Stand-in for io.reactivex.Flowable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's Flowable; it is a real Flowable, and its shrunk-named members hand on to the real operators.
package q00;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public abstract class g_2<T> extends Flowable<T> {
    /** Flowable.bufferSize(), read as a field by the shrunk build. */
    public static final int b = Flowable.bufferSize();

    private final Publisher<? extends T> source;

    /** For a subclass that implements subscribeActual itself. */
    protected g_2() {
        this.source = null;
    }

    /** Subscribing hands on to the given real source. */
    protected g_2(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    static <T> g_2<T> wrapSource(Publisher<? extends T> source) {
        if (source instanceof g_2) {
            @SuppressWarnings("unchecked")
            g_2<T> same = (g_2<T>) source;
            return same;
        }
        return new Wrapped<>(source);
    }

    private static final class Wrapped<T> extends g_2<T> {
        Wrapped(Publisher<? extends T> source) {
            super(source);
        }
    }

    /** debounce(timeout, unit) */
    public final g_2<T> e(long timeout, TimeUnit unit) {
        return wrapSource(debounce(timeout, unit));
    }

    /** map(mapper) */
    public final <R> a10.s_2<T, R> f(Function<? super T, ? extends R> mapper) {
        return new a10.s_2<>(this, mapper);
    }

    /** observeOn(scheduler) */
    public final g_2<T> g(Scheduler scheduler) {
        return wrapSource(observeOn(scheduler));
    }

    /** subscribe(onNext): a LambdaSubscriber, returned as its disposable. */
    public final LambdaSubscriber<T> h(Consumer<? super T> onNext) {
        return i(onNext, Functions.ON_ERROR_MISSING);
    }

    /** subscribe(onNext, onError): a LambdaSubscriber, returned as its disposable. */
    public final LambdaSubscriber<T> i(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LambdaSubscriber<T> subscriber = new LambdaSubscriber<>(onNext, onError, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        subscribe(subscriber);
        return subscriber;
    }

    /** subscribeOn(scheduler) */
    public final g_2<T> l(Scheduler scheduler) {
        return wrapSource(subscribeOn(scheduler));
    }

    /** subscribe(subscriber) */
    public final void v(Subscriber<? super T> subscriber) {
        subscribe(subscriber);
    }
}
