// Stand-in for io.reactivex.internal.operators.completable.CompletableAndThenCompletable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableAndThenCompletable.
package z00;

public final class a_2 extends q00.b_2 {
    public a_2(io.reactivex.CompletableSource source, io.reactivex.CompletableSource next) {
        super(new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(source, next));
    }
}
