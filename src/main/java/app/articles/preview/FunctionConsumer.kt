/*
 * Adapts one lambda to both e_2 and i_2. accept discards the lambda's result and apply returns it.
 */
package app.articles.preview

import u00.e_2
import u00.i_2

class FunctionConsumer<T>(private val callback: (T) -> Any?) : e_2<T>, i_2<T, Any?> {
    override fun accept(data: T) {
        callback(data)
    }

    override fun apply(data: T): Any? {
        return callback(data)
    }
}
