package app.functions;

import androidx.annotation.Nullable;

/**
 * Receives a request's outcome (a result or an error) as an Rx consumer. Its method is declared
 * again with a nullable value, as the tree's implementers take nullable values.
 */
public interface ResultConsumer extends io.reactivex.functions.Consumer<Object> {
    @Override
    void accept(@Nullable Object value);
}
