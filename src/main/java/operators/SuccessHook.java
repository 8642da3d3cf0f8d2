package operators;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

/**
 * Passes on each value of a source after handing it to a hook, such as a counter or a flag.
 */
public final class SuccessHook<T> extends Observable<T> {
    private final ObservableSource<T> source;
    private final Consumer<? super T> hook;

    public SuccessHook(ObservableSource<T> source, Consumer<? super T> hook) {
        this.source = source;
        this.hook = hook;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Observable.wrap(source).doOnNext(hook).subscribe(observer);
    }

    /** Subscribes on the scheduler and delivers the values there. */
    public Observable<T> runOn(Scheduler scheduler) {
        return subscribeOn(scheduler).observeOn(scheduler);
    }
}
