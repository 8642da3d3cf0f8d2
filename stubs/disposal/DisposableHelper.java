// Stand-in for RxJava 2's io.reactivex.internal.disposables.DisposableHelper.dispose under its shrunk name, called on a held subscription.
package disposal;

import io.reactivex.disposables.Disposable;

public final class DisposableHelper {

    private DisposableHelper() {
    }

    /** Disposes the subscription; one that is held as a reference to its upstream disposes that too. */
    public static void dispose(Disposable disposable) {
        if (disposable instanceof java.util.concurrent.atomic.AtomicReference) {
            @SuppressWarnings("unchecked")
            java.util.concurrent.atomic.AtomicReference<Disposable> field =
                    (java.util.concurrent.atomic.AtomicReference<Disposable>) disposable;
            io.reactivex.internal.disposables.DisposableHelper.dispose(field);
        } else if (disposable != null) {
            disposable.dispose();
        }
    }
}
