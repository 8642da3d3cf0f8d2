package operators;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * The value of a source, converted by a mapper (typically a server answer into model objects).
 * When the mapper answers with a single (a further request), its value is the result.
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
        Single.wrap(source).flatMap(new Function<T, SingleSource<R>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<R> apply(T value) throws Exception {
                Object result = mapper.apply(value);
                if (result instanceof SingleSource) {
                    return (SingleSource<R>) result;
                }
                return Single.just((R) result);
            }
        }).subscribe(observer);
    }

    /** Delivers the value on the main thread, as an observable of that one value. */
    public Observable<R> observeOnMain() {
        return observeOn(AndroidSchedulers.mainThread()).toObservable();
    }

    /** Subscribes on the scheduler and delivers the value there. */
    public Single<R> runOn(Scheduler scheduler) {
        return subscribeOn(scheduler).observeOn(scheduler);
    }
}
