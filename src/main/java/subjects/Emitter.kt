package subjects

import io.reactivex.subjects.PublishSubject

/**
 * One-off events of a screen (messages, selections ...): each value goes to the observers
 * present when it is emitted; nothing is kept for later observers.
 */
class Emitter<T : Any>(private val subject: PublishSubject<T> = PublishSubject.create()) : q00.l_2<T>(subject) {

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun onNext(value: T) {
        emit(value)
    }

    /** Ends the stream: its observers are told it is complete and nothing more is emitted. */
    fun onComplete() {
        subject.onComplete()
    }

    /** Ends the stream with [error]: its observers get the error and nothing more is emitted. */
    fun onError(error: Throwable) {
        subject.onError(error)
    }
}
