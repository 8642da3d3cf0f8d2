package callbacks;

import androidx.annotation.Nullable;

/** Turns one value into another; an RxJava 2 function whose value and result may be null. */
public interface Transformer<T, R> extends io.reactivex.functions.Function<T, R> {
    @Override
    @Nullable
    R apply(@Nullable T value) throws Exception;
}
