package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The source's value passed through the mapper; [R] is the mapped value's type (the source's own
 * type is the mapper's concern, as callers hand any Single with a mapper of matching input).
 */
public final class MappedAsyncSource<R> extends q00.r_2<R> {
    private final SingleSource<?> source;
    private final Function<Object, ? extends R> mapper;

    @SuppressWarnings("unchecked")
    public <T> MappedAsyncSource(SingleSource<T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = (Function<Object, ? extends R>) (Function<?, ? extends R>) mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap((SingleSource<Object>) source).<R>map(mapper).subscribe(observer);
    }
}
