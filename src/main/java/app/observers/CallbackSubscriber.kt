package app.observers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

/**
 * An observer made of three callbacks, for the values, the error and the completion; disposing
 * it ends the subscription.
 */
class CallbackSubscriber<T : Any>(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
) : Observer<T>, Disposable {
    private val delegate = LambdaObserver<T>(onNext, onError, onComplete, Functions.emptyConsumer())

    override fun onSubscribe(d: Disposable) = delegate.onSubscribe(d)

    override fun onNext(t: T) = delegate.onNext(t)

    override fun onError(e: Throwable) = delegate.onError(e)

    override fun onComplete() = delegate.onComplete()

    override fun dispose() = delegate.dispose()

    override fun isDisposed(): Boolean = delegate.isDisposed
}
