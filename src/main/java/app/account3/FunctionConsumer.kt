package app.account3

import io.reactivex.functions.Consumer

// Every kind forwards the value to the wrapped function
class FunctionConsumer(private val function: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {
    /**
     * kind is never read, so every consumer behaves the same.
     */
    override fun accept(p0: Any?) { function(p0) }
}
