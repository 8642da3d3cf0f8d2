package tasks

import android.os.CancellationSignal

/** Work that hands one result to its callback. */
class ResultTask {
    /**
     * Receives the result of the work; its [cancellationSignal] lets the work behind it be cancelled
     * before the result arrives (android.os.CancellationSignal is final, so the callback holds one).
     */
    abstract class TaskCallback {
        val cancellationSignal = CancellationSignal()

        abstract fun onResult(result: Any?)
    }
}
