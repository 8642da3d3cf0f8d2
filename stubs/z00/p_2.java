// Stand-in for io.reactivex.internal.operators.completable.CompletableSubscribeOn (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableSubscribeOn.
package z00;

public final class p_2 extends q00.b_2 {
    public p_2(io.reactivex.CompletableSource source, io.reactivex.Scheduler scheduler) {
        super(new io.reactivex.internal.operators.completable.CompletableSubscribeOn(source, scheduler));
    }
}
