// Stand-in for io.reactivex.internal.operators.completable.CompletableFromPublisher (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a q00.b_2 Completable that hands subscribing on to a real CompletableFromPublisher.
package z00;

public final class j_2<T> extends q00.b_2 {
    public j_2(org.reactivestreams.Publisher<T> source) {
        super(new io.reactivex.internal.operators.completable.CompletableFromPublisher<>(source));
    }
}
