package ads

import io.reactivex.functions.Consumer

/**
 * Subscriber for ad-related events; kind 0 hands every event to its action.
 */
class AdsConsumer(private val kind: Int, private val action: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(event: Any?) {
        when (kind) {
            else -> action(event)
        }
    }
}
