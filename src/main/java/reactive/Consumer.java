package reactive;

import androidx.annotation.Nullable;

/**
 * The consumer role of a callback class: receives a value. An RxJava Consumer, so it can be
 * subscribed directly.
 */
public interface Consumer extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value) throws Exception;
}
