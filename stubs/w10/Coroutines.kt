// Stand-in for the coroutine wrappers of kotlin.coroutines.intrinsics (kotlin-stdlib; private there): a block started or created without interception, with the completion's context (Restricted* for an EmptyCoroutineContext).
package w10

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Passes the result on to the completion; the context is the one given. */
open class WrappedContinuation(private val completion: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?> {
    override fun resumeWith(result: Result<Any?>) {
        completion.resumeWith(result)
    }
}

/** WrappedContinuation for a completion whose context is empty. */
class RestrictedWrappedContinuation(completion: Continuation<Any?>) : WrappedContinuation(completion, EmptyCoroutineContext)

/**
 * A coroutine created but not started: the first resume runs block(receiver, this) and a result it
 * returns at once goes on to the completion; a suspended block resumes this again later.
 */
open class CreatedCoroutine(
    private val completion: Continuation<Any?>,
    override val context: CoroutineContext,
    private val block: kotlin.jvm.functions.Function2<Any?, Any?, Any?>,
    private val receiver: Any?,
) : Continuation<Any?> {
    private var started = false

    override fun resumeWith(result: Result<Any?>) {
        if (started) {
            completion.resumeWith(result)
            return
        }
        started = true
        val outcome = runCatching { result.getOrThrow(); block.invoke(receiver, this) }
        val value = outcome.getOrNull()
        if (outcome.isFailure) {
            completion.resumeWith(outcome)
        } else if (value !== kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
            completion.resumeWith(Result.success(value))
        }
    }
}

/** CreatedCoroutine for a completion whose context is empty. */
class RestrictedCreatedCoroutine(block: kotlin.jvm.functions.Function2<Any?, Any?, Any?>, receiver: Any?, completion: Continuation<Any?>) :
    CreatedCoroutine(completion, EmptyCoroutineContext, block, receiver)
