package signals

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes the connectivity state (true while connected) as the connectivity receiver reports
 * it; a new subscriber first gets the last reported state.
 */
class Emitter {
    private val states: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun emit(connected: Boolean) {
        states.onNext(connected)
    }

    fun observe(): Observable<Boolean> = states.distinctUntilChanged()
}
