package functions;

import androidx.annotation.Nullable;

/** Turns one value into another; an RxJava 2 function whose value may be null. */
public interface ValueFunction<T, R> extends io.reactivex.functions.Function<T, R> {
    @Override
    @Nullable
    R apply(@Nullable T value) throws Exception;
}
