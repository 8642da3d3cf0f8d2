// Stand-in for io.reactivex.Observable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's Observable; it is a real Observable, and its shrunk-named members hand on to the real operators.
package q00;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public abstract class l_2<T> extends Observable<T> implements o_2<T> {
    private final ObservableSource<? extends T> source;

    /** For a subclass that implements subscribeActual itself. */
    protected l_2() {
        this.source = null;
    }

    /** Subscribing hands on to the given real source. */
    protected l_2(ObservableSource<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    static <T> l_2<T> wrapSource(ObservableSource<? extends T> source) {
        if (source instanceof l_2) {
            @SuppressWarnings("unchecked")
            l_2<T> same = (l_2<T>) source;
            return same;
        }
        return new Wrapped<>(source);
    }

    private static final class Wrapped<T> extends l_2<T> {
        Wrapped(ObservableSource<? extends T> source) {
            super(source);
        }
    }

    /** subscribe(observer) */
    public final void c(Observer<? super T> observer) {
        subscribe(observer);
    }

    /** filter(predicate) */
    public final l_2<T> f(Predicate<? super T> predicate) {
        return wrapSource(filter(predicate));
    }

    /** flatMap(mapper) */
    public final <R> l_2<R> g(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return wrapSource(flatMap(mapper));
    }

    /** observeOn(scheduler) */
    public final l_2<T> j(Scheduler scheduler) {
        return wrapSource(observeOn(scheduler));
    }

    /** subscribe(onNext): a LambdaObserver, returned as its disposable. */
    public final y00.k_2<T> k(Consumer<? super T> onNext) {
        return l(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /** subscribe(onNext, onError, onComplete, onSubscribe): a LambdaObserver, returned as its disposable. */
    public final y00.k_2<T> l(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
            Consumer<? super Disposable> onSubscribe) {
        y00.k_2<T> observer = new y00.k_2<>(onNext, onError, onComplete, onSubscribe);
        subscribe(observer);
        return observer;
    }

    /** subscribeOn(scheduler) */
    public final l_2<T> n(Scheduler scheduler) {
        return wrapSource(subscribeOn(scheduler));
    }

    /** toFlowable(strategy) */
    public final g_2<T> o(BackpressureStrategy strategy) {
        return g_2.wrapSource(toFlowable(strategy));
    }

    /** toList() */
    public final r_2<List<T>> p() {
        return r_2.wrapSource(toList());
    }

    /** fromIterable(items) */
    public static <T> l_2<T> h(Iterable<? extends T> items) {
        return wrapSource(Observable.fromIterable(items));
    }

    /** just(item) */
    public static <T> l_2<T> i(T item) {
        return wrapSource(Observable.just(item));
    }
}
