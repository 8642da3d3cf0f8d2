// Stand-in for io.reactivex.functions.Predicate (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; implementers override the real method, so it adds nothing.
package u00;

public interface j_2<T> extends io.reactivex.functions.Predicate<T> {
}
