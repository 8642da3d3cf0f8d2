// Stand-in for io.reactivex.CompletableSource (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name for it; adds nothing.
package q00;

public interface e_2 extends io.reactivex.CompletableSource {
}
