// Stand-in for io.reactivex.functions.BiFunction (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; implementers override the real method, so it adds nothing.
package u00;

public interface c_2<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
}
