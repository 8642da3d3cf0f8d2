package app.media;

import androidx.annotation.Nullable;

/** Turns one value into another; an RxJava 2 function (one of the shapes of this package's shared adapters). */
public interface ResultConsumer extends io.reactivex.functions.Function<Object, Object> {
    @Override
    @Nullable
    Object apply(@Nullable Object value);
}
