package callbacks;

import androidx.annotation.Nullable;

/**
 * The mapper role of the callback classes: turns a result into the next value. An RxJava Function,
 * so it can go straight into map or flatMap.
 */
public interface ResultMapper extends io.reactivex.functions.Function<Object, Object> {
    @Override
    Object apply(@Nullable Object value) throws Exception;
}
