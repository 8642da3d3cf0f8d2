package app.bundles

import app.core.ValueHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Passes values accepted by [filterFunc] to [collector] and then adds the stored disposable
 * to [compositeDisposable].
 */
class FilteredCollector<T>(
    private val filterFunc: (T) -> Boolean,
    private val collector: (T) -> Unit,
    private val compositeDisposable: CompositeDisposable,
    private val disposableStore: ValueHolder<Disposable>
) : (T?) -> Unit {
    override fun invoke(value: T?) {
        // A null value throws NullPointerException before filtering.
        val item = value!!
        if (filterFunc(item)) {
            collector(item)
            // The disposable is registered only when a value passes the filter, and after the
            // collector has run.
            compositeDisposable.add(disposableStore.value)
        }
    }
}
