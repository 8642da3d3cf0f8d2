// Stand-in for io.reactivex.internal.operators.completable.CompletableFromSingle (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableFromSingle.
package z00;

public final class k_2<T> extends q00.b_2 {
    public k_2(io.reactivex.SingleSource<T> single) {
        super(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(single));
    }
}
