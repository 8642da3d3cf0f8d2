package disposal;

import io.reactivex.disposables.Disposable;

/**
 * Ends subscriptions that may be missing or already ended.
 */
public final class DisposalHelper {
    private DisposalHelper() {
    }

    /**
     * Disposes of d unless it is null or already disposed.
     */
    public static void dispose(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * Ends a subscription of either kind the streams hand out: a Disposable is disposed of, a
     * reactive-streams Subscription is cancelled; null is ignored.
     */
    public static void cancel(Object subscription) {
        if (subscription instanceof Disposable) {
            dispose((Disposable) subscription);
        } else if (subscription instanceof org.reactivestreams.Subscription) {
            ((org.reactivestreams.Subscription) subscription).cancel();
        }
    }
}
