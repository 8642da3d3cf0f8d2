package app.rxconsumers

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * A Kotlin function that answers each value with a follow-up Single, used as an Rx flat-map step
 * ([kind] names the step for its caller).
 */
class RxConsumer(val kind: Int, private val function: (Any?) -> Any?) : Function<Any?, SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<Any?> = function(value) as SingleSource<Any?>
}
