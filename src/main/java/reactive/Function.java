package reactive;

import androidx.annotation.Nullable;

/**
 * Maps a value to a result. An RxJava Function, so it can be handed to map directly.
 */
public interface Function extends io.reactivex.functions.Function<Object, Object> {
    @Override
    @Nullable Object apply(@Nullable Object input);
}
