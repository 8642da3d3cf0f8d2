package rx.single;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;

/**
 * The one value of an observable source, mapped: fails when the source ends without a value.
 */
public final class SourceSingle<T, R> extends Single<R> {
    private final ObservableSource<T> source;
    private final Function<? super T, ? extends R> mapper;

    public SourceSingle(ObservableSource<T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Observable.wrap(source).map(mapper).singleOrError().subscribe(observer);
    }
}
