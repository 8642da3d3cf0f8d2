package callbacks;

import androidx.annotation.Nullable;

/**
 * The filter role of the callback classes: tells whether a result passes. An RxJava Predicate, so
 * it can go straight into filter.
 */
public interface ResultFilter extends io.reactivex.functions.Predicate<Object> {
    @Override
    boolean test(@Nullable Object value) throws Exception;
}
