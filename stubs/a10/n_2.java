// Stand-in for io.reactivex.internal.operators.flowable.FlowableFlatMapCompletableCompletable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.flatMapCompletable under its shrunk name.
package a10;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableFlatMapCompletableCompletable;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class n_2<T> extends q00.b_2 {
    /** Errors are not delayed and any number of inner completables may run, as with Flowable.flatMapCompletable(mapper). */
    public n_2(Publisher<? extends T> source, Function<? super T, ? extends CompletableSource> mapper) {
        super(new FlowableFlatMapCompletableCompletable<>(Flowable.fromPublisher((Publisher<T>) source), mapper, false, Integer.MAX_VALUE));
    }
}
