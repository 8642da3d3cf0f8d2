/*
 * Runs one deferred completion chosen by kind. Kind 0 calls a boolean callback with true, kind 1
 * completes a ProgressTransformer, and any other kind counts down a latch. The target must match
 * its kind, or the cast fails.
 */
package app.catalog3

import java.util.concurrent.CountDownLatch
import progress.ProgressTransformer
import functions.CheckedAction

class DeferredAction constructor(val target: Any, val kind: Int) : CheckedAction {
    override fun run() {
        when (this.kind) {
            0 -> (this.target as Function1<Boolean, Unit>).invoke(true)
            1 -> (this.target as ProgressTransformer<*>).complete()
            else -> (this.target as CountDownLatch).countDown()
        }
    }
}
