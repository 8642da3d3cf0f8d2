// Stand-in for kotlinx.coroutines.CoroutineContextKt (kotlinx-coroutines-core 1.8.1; internal there): finds the undispatched coroutine that must keep a thread context set.
package y40

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

object CoroutineContextKt {
    /** A completion that says whether the thread context may be restored after the resume. */
    interface UndispatchedCompletion {
        fun clearThreadContext(): Boolean
    }

    /**
     * Walks the continuation's stack frames for a completion that keeps the thread context; none
     * of this app's continuations is one, so the walk ends with null.
     */
    @JvmStatic
    fun updateUndispatchedCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? {
        var frame: CoroutineStackFrame? = continuation as? CoroutineStackFrame
        while (frame != null) {
            if (frame is UndispatchedCompletion) {
                return frame
            }
            frame = frame.callerFrame
        }
        return null
    }
}
