package app.completable

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.functions.Action

/**
 * Runs the action for each subscriber and completes, or fails with what the action threw.
 */
class ActionSource(private val action: Action) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.fromAction(action).subscribe(observer)
    }
}
