// Stand-in for io.reactivex.functions.Function3 (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; c(t1, t2, t3) is its apply.
package u00;

import androidx.annotation.Nullable;

public interface f_2<T1, T2, T3, R> extends io.reactivex.functions.Function3<T1, T2, T3, R> {
    @Nullable R c(@Nullable T1 t1, @Nullable T2 t2, @Nullable T3 t3) throws Exception;

    @Override
    @Nullable
    default R apply(@Nullable T1 t1, @Nullable T2 t2, @Nullable T3 t3) throws Exception {
        return c(t1, t2, t3);
    }
}
