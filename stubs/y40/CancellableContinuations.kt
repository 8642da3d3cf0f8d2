// Stand-in for kotlinx.coroutines' cancellable-continuation internals (kotlinx-coroutines-core 1.8.1; internal there, so not reachable from app code): the shrunk names h (CancellableContinuation), i_2 (CancellableContinuationImpl), b_2 (its Active state), r_2 (CompletedContinuation), g_2 (CancelHandler).
package y40

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** CancellableContinuation: a continuation that can be cancelled. */
interface h<in T> : Continuation<T>

/** CancelHandler: told the cause when a continuation is cancelled. */
interface g_2 {
    fun invoke(cause: Throwable?)
}

/** The Active state of a continuation that is neither resumed nor cancelled. */
class b_2 private constructor() {
    companion object {
        @JvmField
        val b = b_2()
    }
}

/** CompletedContinuation: a resumed state; d is the cancel handler that was set. */
class r_2(@JvmField val result: Any?, @JvmField val d: g_2?)

/** CancellableContinuationImpl: resumes its delegate once; mode is the resume mode (1 cancellable, 2 reusable). */
open class i_2<in T>(@JvmField val mode: Int, @JvmField val delegate: Continuation<T>) : h<T> {
    @Volatile
    @JvmField
    var state: Any? = b_2.b

    @Volatile
    @JvmField
    var decision: Int = 0x1fffffff

    private var handler: g_2? = null

    override val context: CoroutineContext
        get() = delegate.context

    /** invokeOnCancellation(handler) */
    fun u(handler: g_2) {
        this.handler = handler
    }

    /** Detaches this continuation: drops its cancel handler and marks it resumed with nothing. */
    fun m() {
        state = r_2(null, handler)
        handler = null
    }

    override fun resumeWith(result: Result<T>) {
        if (h_3.compareAndSet(this, b_2.b, r_2(result, handler))) {
            delegate.resumeWith(result)
        }
    }

    companion object {
        @JvmField
        val h_3: AtomicReferenceFieldUpdater<i_2<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(i_2::class.java, Any::class.java, "state")

        @JvmField
        val g: AtomicIntegerFieldUpdater<i_2<*>> = AtomicIntegerFieldUpdater.newUpdater(i_2::class.java, "decision")
    }
}
