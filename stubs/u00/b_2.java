// Stand-in for io.reactivex.functions.BiConsumer (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; implementers override the real method, so it adds nothing.
package u00;

public interface b_2<T1, T2> extends io.reactivex.functions.BiConsumer<T1, T2> {
}
