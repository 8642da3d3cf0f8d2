// Stand-in for io.reactivex.ObservableSource (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; adds nothing.
package q00;

public interface o_2<T> extends io.reactivex.ObservableSource<T> {
}
