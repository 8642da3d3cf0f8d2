package singles;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Emits the source's value passed through the mapper (a step of a request chain, for example an
 * issue's page sets answer turned into its entries).
 */
public final class Observable<T, R> extends q00.r_2<R> {
    private final SingleSource<T> source;
    private final Function<? super T, ? extends R> mapper;

    public Observable(SingleSource<T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap(source).<R>map(mapper).subscribe(observer);
    }
}
