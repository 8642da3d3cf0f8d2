package tasks

import android.os.CancellationSignal

/** Work that hands one result to its callback. */
class ResultTask {
    /**
     * Receives the result of the work; as a cancellation signal it also lets the work behind it be
     * cancelled before the result arrives.
     */
    abstract class TaskCallback : CancellationSignal() {
        abstract fun onResult(result: Any?)
    }
}
