// Stand-in for io.reactivex.functions.BiFunction (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it. Its method is declared again with nullable values (RxJava marks them @NonNull), as the tree's implementers take and return nullable values.
package u00;

import androidx.annotation.Nullable;

public interface c_2<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
    @Override
    @Nullable R apply(@Nullable T1 t1, @Nullable T2 t2) throws Exception;
}
