/*
 * A LiveData that hands each set value to each observer at most once. setValue marks every wrapper
 * pending before dispatch, and a wrapper forwards only while pending. Redelivery of the same value
 * is therefore dropped, and an observer added later misses the current value.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import collection.CompactArraySet

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val observers = CompactArraySet<SingleLiveEventObserver<in T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapperObserver = SingleLiveEventObserver(observer)
        observers.add(wrapperObserver)
        super.observe(owner, wrapperObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes by the wrapper, which matches here; a caller's own observer is
        // found by search below.
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapperObserver = iterator.next()
            if (wrapperObserver.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapperObserver)
                break
            }
        }
    }

    override fun setValue(t: T?) {
        observers.forEach { it.pending = true }
        super.setValue(t)
    }

    private class SingleLiveEventObserver<T>(
        val observer: Observer<in T>
    ) : Observer<T> {

        var pending: Boolean = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
