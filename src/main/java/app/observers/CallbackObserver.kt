package app.observers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

/**
 * An observer made of three callbacks: [onNext] for each value, [onError] for a failure and
 * [onComplete] at the end. Disposing it ends the subscription.
 */
class CallbackObserver<T : Any>(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
) : Observer<T>, Disposable {
    private val observer = LambdaObserver<T>(onNext, onError, onComplete, Functions.emptyConsumer())

    override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

    override fun onNext(t: T) = observer.onNext(t)

    override fun onError(e: Throwable) = observer.onError(e)

    override fun onComplete() = observer.onComplete()

    override fun dispose() = observer.dispose()

    override fun isDisposed(): Boolean = observer.isDisposed
}
