// Stand-in for kotlinx.coroutines.DispatchedTask (kotlinx-coroutines-core 1.8.1; internal there): a task whose state is either a value or a failure.
package y40

abstract class DispatchedTask {
    abstract fun takeState(): Any?

    /** The failure the state carries, if any. */
    open fun getExceptionalResult(state: Any?): Throwable? = state as? Throwable

    /** The value the state carries. */
    @Suppress("UNCHECKED_CAST")
    open fun <R> getSuccessfulResult(state: Any?): R = state as R
}
