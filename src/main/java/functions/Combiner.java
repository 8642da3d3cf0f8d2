package functions;

import androidx.annotation.Nullable;

/** Combines two values into one; an RxJava BiFunction, so it can be handed to zip. */
public interface Combiner extends io.reactivex.functions.BiFunction<Object, Object, Object> {
    @Override
    @Nullable Object apply(@Nullable Object first, @Nullable Object second) throws Exception;
}
