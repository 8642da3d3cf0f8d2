// Stand-in for kotlin.coroutines.jvm.internal.BaseContinuationImpl / ContinuationImpl (kotlin-stdlib; internal there): a continuation that can create a new instance of itself (BaseContinuation) and one that can be intercepted (InterceptableContinuation).
package x10

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

/** BaseContinuationImpl: create(receiver, completion) makes a fresh coroutine of this block. */
abstract class BaseContinuation(protected val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(receiver: Any?, completion: Continuation<*>): Continuation<*>
}

/** ContinuationImpl: intercepted() is this continuation wrapped by the context's interceptor. */
abstract class InterceptableContinuation(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
}
