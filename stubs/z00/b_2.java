// Stand-in for io.reactivex.internal.operators.completable.CompletableConcatIterable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableConcatIterable.
package z00;

public final class b_2 extends q00.b_2 {
    public b_2(Iterable<? extends io.reactivex.CompletableSource> sources) {
        super(new io.reactivex.internal.operators.completable.CompletableConcatIterable(sources));
    }
}
