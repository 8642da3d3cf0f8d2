package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * A request that follows another: the value of the source decides the next request, whose value
 * is the result.
 */
public final class FlatMappedObservable<T, R> extends Single<R> {
    private final SingleSource<T> source;
    private final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public FlatMappedObservable(SingleSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap(source).<R>flatMap(mapper).subscribe(observer);
    }
}
