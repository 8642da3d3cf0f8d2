package callbacks;

import androidx.annotation.Nullable;

/** Tests one value; an RxJava 2 predicate whose value may be null. */
public interface Condition<T> extends io.reactivex.functions.Predicate<T> {
    @Override
    boolean test(@Nullable T value) throws Exception;
}
