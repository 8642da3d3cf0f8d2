package operators;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;

/**
 * Passes on the value of a source after handing it to a hook, such as a counter or a flag.
 */
public final class SuccessHook<T> extends Single<T> {
    private final SingleSource<T> source;
    private final Consumer<? super T> hook;

    public SuccessHook(SingleSource<T> source, Consumer<? super T> hook) {
        this.source = source;
        this.hook = hook;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.wrap(source).doOnSuccess(hook).subscribe(observer);
    }

    /** Subscribes on the scheduler and delivers the value there. */
    public Single<T> runOn(Scheduler scheduler) {
        return subscribeOn(scheduler).observeOn(scheduler);
    }
}
