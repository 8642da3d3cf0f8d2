package functions;

import androidx.annotation.Nullable;

/** Takes one value; an RxJava 2 consumer whose value may be null. */
public interface ValueConsumer<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(@Nullable T value) throws Exception;
}
