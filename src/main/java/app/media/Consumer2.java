package app.media;

import androidx.annotation.Nullable;

/** Takes one value; an RxJava 2 consumer (one of the shapes of this package's shared adapters). */
public interface Consumer2 extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value);
}
