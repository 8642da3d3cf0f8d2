package app.media;

import androidx.annotation.Nullable;

/** Tells whether a value passes; an RxJava 2 predicate (one of the shapes of this package's shared adapters). */
public interface Predicate extends io.reactivex.functions.Predicate<Object> {
    @Override
    boolean test(@Nullable Object value);
}
