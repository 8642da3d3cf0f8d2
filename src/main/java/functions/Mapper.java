package functions;

import androidx.annotation.Nullable;

/** Maps one value to another (a callback class's function role); an RxJava Function, so it can be handed to map/onErrorReturn. */
public interface Mapper extends io.reactivex.functions.Function<Object, Object> {
    @Override
    @Nullable Object apply(@Nullable Object value) throws Exception;
}
