package functions;

import androidx.annotation.Nullable;

/** Combines two values into one; an RxJava 2 bi-function whose values may be null. */
public interface PairFunction<A, B, R> extends io.reactivex.functions.BiFunction<A, B, R> {
    @Override
    @Nullable
    R apply(@Nullable A first, @Nullable B second) throws Exception;
}
