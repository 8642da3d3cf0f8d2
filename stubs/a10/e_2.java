// Stand-in for io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Flowable.distinctUntilChanged() under its shrunk name.
package a10;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged;
import org.reactivestreams.Publisher;

@SuppressWarnings("unchecked")
public final class e_2<T> extends q00.g_2<T> {
    /** Drops an item equal to the one before it. */
    public e_2(Publisher<? extends T> source) {
        super(new FlowableDistinctUntilChanged<>(Flowable.fromPublisher((Publisher<T>) source), Functions.<T>identity(), ObjectHelper.equalsPredicate()));
    }
}
