package app.disposables

import io.reactivex.disposables.Disposable

/** Helpers for subscriptions that may be missing. */
object DisposableUtils {
    /** Ends [disposable]'s subscription, if there is one. */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        disposable?.dispose()
    }
}
