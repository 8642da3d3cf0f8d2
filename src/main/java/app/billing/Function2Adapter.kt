/*
 * Lets a two-argument Kotlin function serve as an RxJava BiFunction or BiConsumer: apply returns
 * the function's result, and accept calls the function and drops its result.
 */
package app.billing

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

class Function2Adapter<A : Any, B : Any, R : Any>(private val function: (A, B) -> R) : BiFunction<A, B, R>, BiConsumer<A, B> {
    override fun accept(t1: A, t2: B) {
        function.invoke(t1, t2)
    }

    override fun apply(t1: A, t2: B): R {
        return function.invoke(t1, t2)
    }

}
