// Stand-in for io.reactivex.internal.functions.Functions (io.reactivex.rxjava2:rxjava 2.2.21): its shared functions under the shrunk names; each hands on to the real one.
package w00;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.internal.functions.Functions;

public final class a_2 {
    /** Functions.identity() */
    public static final Function<Object, Object> a = Functions.identity();
    /** Functions.EMPTY_ACTION */
    public static final Action c = Functions.EMPTY_ACTION;
    /** Functions.emptyConsumer() */
    public static final Consumer<Object> d = Functions.emptyConsumer();
    /** Functions.ON_ERROR_MISSING: the error consumer a subscribe without one gets. */
    public static final m_2 e = new m_2();

    private a_2() {
    }

    /** Functions.toFunction(Function3): the zip function over an array of three results. */
    public static final class b_2<T1, T2, T3, R> implements Function<Object[], R> {
        private final Function<Object[], R> function;

        public b_2(Function3<T1, T2, T3, R> function) {
            this.function = Functions.toFunction(function);
        }

        @Override
        public R apply(Object[] values) throws Exception {
            return function.apply(values);
        }
    }

    /** The type of Functions.ON_ERROR_MISSING: reports the error to RxJavaPlugins. */
    public static final class m_2 implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) throws Exception {
            Functions.ON_ERROR_MISSING.accept(error);
        }
    }
}
