package functions;

import androidx.annotation.Nullable;

/** Combines four values into one; an RxJava 2 Function4 whose values may be null. */
public interface QuadFunction<A, B, C, D, R> extends io.reactivex.functions.Function4<A, B, C, D, R> {
    @Override
    @Nullable
    R apply(@Nullable A first, @Nullable B second, @Nullable C third, @Nullable D fourth) throws Exception;
}
