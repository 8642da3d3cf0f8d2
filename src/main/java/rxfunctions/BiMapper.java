package rxfunctions;

import androidx.annotation.Nullable;

/** Combines two values into one; an RxJava 2 bi-function, so it can be handed to zip directly. */
public interface BiMapper extends io.reactivex.functions.BiFunction<Object, Object, Object> {
    @Override
    @Nullable
    Object apply(@Nullable Object first, @Nullable Object second) throws Exception;
}
