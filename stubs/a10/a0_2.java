// Stand-in for io.reactivex.internal.operators.flowable.FlowableRetryPredicate (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.retry() under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableRetryPredicate;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class a0_2<T> extends q00.g_2<T> {
    /** Resubscribes to source after every error, as Flowable.retry() does. */
    public a0_2(Publisher<? extends T> source) {
        super(new FlowableRetryPredicate<>(Flowable.fromPublisher((Publisher<T>) source), Long.MAX_VALUE, Functions.alwaysTrue()));
    }
}
