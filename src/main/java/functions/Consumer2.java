package functions;

import androidx.annotation.Nullable;

/**
 * The mapper role of the feed's callback classes: turns the value an Rx step emits into the next
 * one. An RxJava Function, so a callback class can go straight into map/flatMap; the value may be
 * null for callers that pass one through.
 */
public interface Consumer2 extends io.reactivex.functions.Function<Object, Object> {
    @Override
    Object apply(@Nullable Object value) throws Exception;
}
