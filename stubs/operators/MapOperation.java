// Stand-in for RxJava 2's SingleMap under the app's name: each value of the source, through the mapper.
package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class MapOperation extends Single<Object> {
    private final Single<Object> mapped;

    @SuppressWarnings("unchecked")
    public MapOperation(SingleSource<?> source, Function<?, ?> mapper) {
        this.mapped = Single.wrap((SingleSource<Object>) source).map((Function<Object, Object>) mapper);
    }

    /** The same values, with [fallback] in place of an error. */
    public Single<Object> withFallback(Object fallback) {
        return onErrorReturnItem(fallback);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        mapped.subscribe(observer);
    }
}
