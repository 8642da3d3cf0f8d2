package completables

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletablePeek

/**
 * Completes as [source] does, letting the callbacks see its subscription, its error, its
 * completion and its end (either of the two) as they pass.
 */
class PeekCompletable(
    source: CompletableSource,
    onSubscribe: Consumer<in Disposable>,
    onError: Consumer<in Throwable>,
    onComplete: Action,
    onTerminate: Action
) : Completable() {
    private val peek = CompletablePeek(source, onSubscribe, onError, onComplete, onTerminate,
            Functions.EMPTY_ACTION, Functions.EMPTY_ACTION)

    override fun subscribeActual(observer: CompletableObserver) {
        peek.subscribe(observer)
    }
}
