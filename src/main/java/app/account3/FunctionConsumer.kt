package app.account3

import io.reactivex.functions.Consumer

// Every kind forwards the value to the wrapped function
class FunctionConsumer<T>(private val function: (T) -> Unit, private val kind: Int) : Consumer<T> {
    /**
     * kind is never read, so every consumer behaves the same.
     */
    override fun accept(p0: T) { function(p0) }
}
