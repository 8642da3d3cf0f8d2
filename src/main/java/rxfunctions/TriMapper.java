package rxfunctions;

import androidx.annotation.Nullable;

/** Combines three values into one; handed to RxJava 2 as a Function3 whose apply calls combine. */
public interface TriMapper extends io.reactivex.functions.Function3<Object, Object, Object, Object> {
    @Nullable
    Object combine(@Nullable Object first, @Nullable Object second, @Nullable Object third);

    @Override
    @Nullable
    default Object apply(@Nullable Object first, @Nullable Object second, @Nullable Object third) {
        return combine(first, second, third);
    }
}
