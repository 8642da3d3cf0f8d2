// Stand-in for io.reactivex.functions.Function3 (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; implementers override the real method, so it adds nothing.
package u00;

public interface f_2<T1, T2, T3, R> extends io.reactivex.functions.Function3<T1, T2, T3, R> {
}
