/*
 * Wraps a two-argument function so it can serve as a callback through both accept and apply. In
 * accept, both kind branches call the function the same way and discard its result. In apply, the
 * result is cast to CombinedResult.
 */
package app.publications2

import app.core.CombinedResult
import u00.b_2 as BiConsumer
import u00.c_2 as BiFunction

class PairCallbackAdapter(
    val function: Function2<Any?, Any?, Any?>,
    val kind: Int,
) : BiConsumer<Any?, Any?>, BiFunction<Any, Any, CombinedResult> {
    override fun accept(
        first: Any?,
        second: Any?,
    ) {
        when (kind) {
            0 -> function(first, second)
            else -> function(first, second)
        }
    }

    override fun apply(
        first: Any,
        second: Any,
    ): CombinedResult {
        return function(first, second) as CombinedResult
    }
}
