package rxfunctions;

import androidx.annotation.Nullable;

/** Turns one value into another; an RxJava 2 function, so it can be handed to operators directly. */
public interface Mapper extends io.reactivex.functions.Function<Object, Object> {
    @Override
    @Nullable
    Object apply(@Nullable Object value) throws Exception;
}
