package operators;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * The value of a source, converted by a mapper (typically a server answer into model objects).
 */
public class MappedObservable<T, R> extends Single<R> {
    public final SingleSource<T> source;
    public final Function<? super T, ? extends R> mapper;

    public MappedObservable(SingleSource<T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap(source).<R>map(mapper).subscribe(observer);
    }

    /** Delivers the value on the main thread. */
    public Single<R> observeOnMain() {
        return observeOn(AndroidSchedulers.mainThread());
    }

    /** Subscribes on the scheduler and delivers the value there. */
    public Single<R> runOn(Scheduler scheduler) {
        return subscribeOn(scheduler).observeOn(scheduler);
    }
}
