// Stand-in for io.reactivex.Single (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's Single; it is a real Single, and its shrunk-named members hand on to the real operators.
package q00;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function6;

public abstract class r_2<T> extends Single<T> implements v_2<T> {
    private final SingleSource<? extends T> source;

    /** For a subclass that implements subscribeActual itself. */
    protected r_2() {
        this.source = null;
    }

    /** Subscribing hands on to the given real source. */
    protected r_2(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // A subclass built with the no-argument constructor has a null source, so unless it
        // overrides this method, subscribing fails with a NullPointerException; in Single,
        // subscribeActual is abstract and every subclass must supply it.
        source.subscribe(observer);
    }

    static <T> r_2<T> wrapSource(SingleSource<? extends T> source) {
        if (source instanceof r_2) {
            @SuppressWarnings("unchecked")
            r_2<T> same = (r_2<T>) source;
            return same;
        }
        return new Wrapped<>(source);
    }

    private static final class Wrapped<T> extends r_2<T> {
        Wrapped(SingleSource<? extends T> source) {
            super(source);
        }
    }

    /** subscribe(observer) */
    public final void c(SingleObserver<? super T> observer) {
        subscribe(observer);
    }

    /** blockingGet() */
    public final T e() {
        return blockingGet();
    }

    /** observeOn(scheduler) */
    public final r_2<T> i(Scheduler scheduler) {
        return wrapSource(observeOn(scheduler));
    }

    /** onErrorReturnItem(value) */
    public final e10.t_2<T> j(T value) {
        return new e10.t_2<>(this, null, value);
    }

    /** onTerminateDetach(): the same result, references dropped once it ends. */
    public final r_2<T> k() {
        return wrapSource(onTerminateDetach());
    }

    /** subscribeOn(scheduler) */
    public final e10.v_2<T> o(Scheduler scheduler) {
        return new e10.v_2<>(this, scheduler);
    }

    /** toObservable() */
    public final l_2<T> p() {
        return l_2.wrapSource(toObservable());
    }

    /** error(throwable) */
    public static <T> r_2<T> g(Throwable error) {
        return wrapSource(Single.<T>error(error));
    }

    /** just(item) */
    public static <T> e10.q_2<T> h(T item) {
        return new e10.q_2<>(item);
    }

    /** zip of six sources */
    public static <T1, T2, T3, T4, T5, T6, R> r_2<R> q(SingleSource<? extends T1> source1, SingleSource<? extends T2> source2,
            SingleSource<? extends T3> source3, SingleSource<? extends T4> source4, SingleSource<? extends T5> source5,
            SingleSource<? extends T6> source6, Function6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> zipper) {
        return wrapSource(Single.zip(source1, source2, source3, source4, source5, source6, zipper));
    }

    /** zip of four sources */
    public static <T1, T2, T3, T4, R> r_2<R> r(SingleSource<? extends T1> source1, SingleSource<? extends T2> source2,
            SingleSource<? extends T3> source3, SingleSource<? extends T4> source4,
            Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return wrapSource(Single.zip(source1, source2, source3, source4, zipper));
    }

    /** zip of two sources */
    public static <T1, T2, R> r_2<R> s(SingleSource<? extends T1> source1, SingleSource<? extends T2> source2,
            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return wrapSource(Single.zip(source1, source2, zipper));
    }

    /** zipArray(zipper, sources...) */
    @SafeVarargs
    public static <T, R> r_2<R> t(Function<? super Object[], ? extends R> zipper, SingleSource<? extends T>... sources) {
        return wrapSource(Single.zipArray(zipper, sources));
    }
}
