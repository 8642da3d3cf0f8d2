package app.consumers

import io.reactivex.functions.Consumer

/**
 * Hands each value to a function; [kind] says which caller built it (10: the Wi-Fi scanner result
 * of the hotspot manager).
 */
class ValueConsumer(val kind: Int, private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
