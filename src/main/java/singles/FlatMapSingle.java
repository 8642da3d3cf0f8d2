package singles;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Maps the source's value to another single and emits that single's value.
 */
public final class FlatMapSingle<T, R> extends q00.r_2<R> {
    private final SingleSource<T> source;
    private final Function<? super T, ?> mapper;

    /** The mapper returns the single to follow (callers hand untyped mapping functions). */
    public FlatMapSingle(SingleSource<T> source, Function<? super T, ?> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap(source).<R>flatMap(value -> (SingleSource<R>) mapper.apply(value)).subscribe(observer);
    }
}
