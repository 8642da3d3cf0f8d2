// Stand-in for io.reactivex.functions.Function (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it. Its method is declared again with nullable values (RxJava marks them @NonNull), as the tree's implementers take and return nullable values.
package u00;

import androidx.annotation.Nullable;

public interface i_2<T, R> extends io.reactivex.functions.Function<T, R> {
    @Override
    @Nullable R apply(@Nullable T t) throws Exception;
}
