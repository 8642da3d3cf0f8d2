// Stand-in for io.reactivex.internal.operators.single.SingleFlatMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): flatMap of a single under the name the code gives it.
package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class FlatMapResult extends Single<Object> {
    private final Single<Object> source;
    private final Function<Object, ?> mapper;

    /** The single that mapper makes of source's value (callback mappers answer it as a plain value). */
    @SuppressWarnings("unchecked")
    public FlatMapResult(SingleSource<?> source, Function<?, ?> mapper) {
        this.source = Single.wrap((SingleSource<Object>) source);
        this.mapper = (Function<Object, ?>) mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        source.flatMap(value -> (SingleSource<Object>) mapper.apply(value)).subscribe(observer);
    }
}
