// Stand-in for io.reactivex.SingleEmitter (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; adds nothing.
package q00;

public interface s_2<T> extends io.reactivex.SingleEmitter<T> {
}
