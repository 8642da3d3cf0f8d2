package functions;

import androidx.annotation.Nullable;

/**
 * The consumer role of the callback classes: receives a result. An RxJava Consumer, so a callback
 * class can be subscribed directly.
 */
public interface ResultConsumer extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value) throws Exception;
}
