package util

import io.reactivex.disposables.CompositeDisposable

/**
 * A screen part that keeps the subscriptions of the actions it started, so a click can drop them
 * (clear, not dispose: the holder takes new ones afterwards).
 */
interface ActionHolder {
    val disposables: CompositeDisposable
}
