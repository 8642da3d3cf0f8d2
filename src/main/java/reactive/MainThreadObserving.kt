package reactive

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Hands every value of this observable to [onNext] on the main thread; the subscription is kept
 * in [disposables], so clearing them ends it.
 */
fun <T> Observable<T>.observeOnMainThread(disposables: CompositeDisposable, onNext: (T) -> Unit) {
    disposables.add(observeOn(AndroidSchedulers.mainThread()).subscribe { onNext(it) })
}
