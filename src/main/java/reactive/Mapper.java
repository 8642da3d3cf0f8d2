package reactive;

import androidx.annotation.Nullable;

/**
 * The mapper role of a callback class: turns a value into the next one. An RxJava Function, so it
 * can go straight into map.
 */
public interface Mapper extends io.reactivex.functions.Function<Object, Object> {
    @Override
    Object apply(@Nullable Object value) throws Exception;
}
