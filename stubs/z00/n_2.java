// Stand-in for io.reactivex.internal.operators.completable.CompletableOnErrorComplete (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableOnErrorComplete.
package z00;

public final class n_2 extends q00.b_2 {
    public n_2(io.reactivex.CompletableSource source) {
        super(new io.reactivex.internal.operators.completable.CompletableOnErrorComplete(source, io.reactivex.internal.functions.Functions.alwaysTrue()));
    }
}
