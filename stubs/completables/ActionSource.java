// Stand-in for io.reactivex.internal.operators.completable.CompletableFromAction (io.reactivex.rxjava2:rxjava 2.2.21) under the name the page-set loader uses; a q00.b_2 Completable that hands subscribing on to a real CompletableFromAction.
package completables;

public final class ActionSource extends q00.b_2 {
    public ActionSource(io.reactivex.functions.Action action) {
        super(new io.reactivex.internal.operators.completable.CompletableFromAction(action));
    }
}
