// Stand-in for io.reactivex.internal.operators.completable.CompletableFromAction (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableFromAction.
package z00;

public final class g_2 extends q00.b_2 {
    public g_2(io.reactivex.functions.Action action) {
        super(new io.reactivex.internal.operators.completable.CompletableFromAction(action));
    }
}
