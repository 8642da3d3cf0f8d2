// Stand-in for io.reactivex.Completable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's Completable; it is a real Completable, and its shrunk-named members hand on to the real operators.
package q00;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public abstract class b_2 extends Completable {
    private final CompletableSource source;

    /** For a subclass that implements subscribeActual itself. */
    protected b_2() {
        this.source = null;
    }

    /** Subscribing hands on to the given real source. */
    protected b_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }

    static b_2 wrapSource(CompletableSource source) {
        if (source instanceof b_2) {
            return (b_2) source;
        }
        return new Wrapped(source);
    }

    private static final class Wrapped extends b_2 {
        Wrapped(CompletableSource source) {
            super(source);
        }
    }

    /** subscribe(observer) */
    public final void a(CompletableObserver observer) {
        subscribe(observer);
    }

    /** doOnComplete(action) */
    public final z00.o_2 e(Action onComplete) {
        return new z00.o_2(this, Functions.emptyConsumer(), Functions.emptyConsumer(), onComplete, Functions.EMPTY_ACTION);
    }

    /** observeOn(scheduler) */
    public final b_2 f(Scheduler scheduler) {
        return wrapSource(observeOn(scheduler));
    }

    /** subscribe(onComplete, onError): a CallbackCompletableObserver, returned as its disposable. */
    public final y00.f_2 g(Action onComplete, Consumer<? super Throwable> onError) {
        y00.f_2 observer = new y00.f_2(onError, onComplete);
        subscribe(observer);
        return observer;
    }

    /** subscribeOn(scheduler) */
    public final b_2 i(Scheduler scheduler) {
        return wrapSource(subscribeOn(scheduler));
    }
}
