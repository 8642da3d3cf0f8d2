// Stand-in for io.reactivex.internal.disposables.DisposableHelper (io.reactivex.rxjava2:rxjava 2.2.21): dispose() of an observer field, as the shrunk build inlined it.
package v00;

import io.reactivex.disposables.Disposable;

public final class b_2 {
    private b_2() {
    }

    /** Disposes the given observer or disposable; false when there was none. */
    public static boolean dispose(Disposable disposable) {
        if (disposable == null) {
            return false;
        }
        disposable.dispose();
        return true;
    }
}
