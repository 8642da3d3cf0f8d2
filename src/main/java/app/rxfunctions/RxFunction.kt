package app.rxfunctions

import io.reactivex.functions.Function

/**
 * A Kotlin function used as an Rx mapping step ([kind] names the step for its caller).
 */
class RxFunction(val kind: Int, private val function: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(value: Any): Any? = function(value)
}
