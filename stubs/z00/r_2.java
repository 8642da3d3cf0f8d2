// Stand-in for io.reactivex.internal.operators.completable.CompletableToObservable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.l_2 Observable that hands subscribing on to a real CompletableToObservable.
package z00;

public final class r_2<T> extends q00.l_2<T> {
    public r_2(io.reactivex.CompletableSource source) {
        super(new io.reactivex.internal.operators.completable.CompletableToObservable<T>(source));
    }
}
