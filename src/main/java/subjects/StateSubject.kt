package subjects

import io.reactivex.subjects.BehaviorSubject

/**
 * A screen state that can be observed: holds its latest value and hands it to every new observer
 * first, then each later one.
 */
class StateSubject<T : Any>(private val subject: BehaviorSubject<T> = BehaviorSubject.create()) : q00.l_2<T>(subject) {

    /** The latest value, or null before the first one. */
    val value: T?
        get() = subject.value

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun onNext(value: T) {
        emit(value)
    }

    /** onNext under the shrunk subject's name (as o10.a_2.b): screens written against it call this. */
    fun b(value: T) {
        emit(value)
    }
}
