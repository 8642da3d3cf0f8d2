// Stand-in for io.reactivex.functions.Function (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; implementers override the real method, so it adds nothing.
package u00;

public interface i_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
