package app.observers

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.CallbackCompletableObserver

/**
 * An observer of a completable: [onComplete] runs when it completes, [onError] gets its failure.
 * Disposing it ends the subscription.
 */
class CompletionObserver(onComplete: Action, onError: Consumer<in Throwable>) : CompletableObserver, Disposable {
    private val observer = CallbackCompletableObserver(onError, onComplete)

    override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

    override fun onComplete() = observer.onComplete()

    override fun onError(e: Throwable) = observer.onError(e)

    override fun dispose() = observer.dispose()

    override fun isDisposed(): Boolean = observer.isDisposed
}
