// Stand-in for io.reactivex.disposables.Disposable (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; adds nothing.
package s00;

public interface b_2 extends io.reactivex.disposables.Disposable {
}
