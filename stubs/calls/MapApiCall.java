// Stand-in for io.reactivex.internal.operators.single.SingleMap (RxJava 2.2.21) under the name app/registration/DeferredRunnable uses: Single.map, handing on to the real operator.
package calls;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

public final class MapApiCall<T, R> extends q00.r_2<R> {
    public MapApiCall(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        super(new SingleMap<T, R>(source, mapper));
    }
}
