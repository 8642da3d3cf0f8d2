package app.consumers;

import androidx.annotation.Nullable;

/** Takes a result. An RxJava Consumer, so it can be subscribed directly. */
public interface ResultConsumer extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value) throws Exception;
}
