package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Completes once the delay has passed on the scheduler.
 */
public final class TimerCompletion extends Completable {
    private final long delay;
    private final TimeUnit unit;
    private final Scheduler scheduler;

    public TimerCompletion(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.timer(delay, unit, scheduler).subscribe(observer);
    }
}
