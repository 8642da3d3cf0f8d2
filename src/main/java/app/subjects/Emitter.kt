package app.subjects

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

/**
 * Hands each value to the observers subscribed at that moment; values sent while nobody listens
 * are dropped. Values may be sent from any thread.
 */
class Emitter<T : Any> {
    private val subject = PublishSubject.create<T>().toSerialized()

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun hasObservers(): Boolean = subject.hasObservers()

    fun observeOn(scheduler: Scheduler): Observable<T> = subject.observeOn(scheduler)
}
