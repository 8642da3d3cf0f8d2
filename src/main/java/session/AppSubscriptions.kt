package session

import io.reactivex.disposables.CompositeDisposable

/**
 * The subscriptions that live as long as the process.
 */
object AppSubscriptions {
    @JvmField
    val disposables = CompositeDisposable()
}
