package rxfunctions;

import androidx.annotation.Nullable;

/** Takes one value; an RxJava 2 consumer, so it can be subscribed directly. */
public interface Receiver extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value);
}
