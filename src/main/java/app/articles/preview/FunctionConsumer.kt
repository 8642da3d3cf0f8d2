package app.articles.preview

import com.evsanor.dravino.android.core.Service
import u00.e_2
import u00.i_2

/**
 * Adapts one lambda to both interfaces; accept calls the same callback and drops its result.
 */
class FunctionConsumer<T>(private val callback: (T) -> Service?) : e_2<T>, i_2<T, Service> {
    override fun accept(data: T) {
        callback(data)
    }

    override fun apply(data: T): Service? {
        return callback(data)
    }
}
