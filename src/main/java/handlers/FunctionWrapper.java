package handlers;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin function serve as an RxJava mapper ([kind] 14 is the only form used).
 */
public final class FunctionWrapper<T, R> implements Function<T, R> {
    private final Function1<T, R> function;
    public final int kind;

    public FunctionWrapper(Function1<T, R> function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public R apply(T value) {
        return function.invoke(value);
    }
}
