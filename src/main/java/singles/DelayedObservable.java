package singles;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleDelay;

/**
 * The value of a single, delivered one time unit ({@code unit}) later on {@code scheduler};
 * an error is delivered without delay.
 */
public final class DelayedObservable<T> extends Single<T> {

    private final SingleSource<? extends T> source;
    private final TimeUnit unit;
    private final Scheduler scheduler;

    public DelayedObservable(SingleSource<? extends T> source, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new SingleDelay<T>(source, 1, unit, scheduler, false).subscribe(observer);
    }
}
