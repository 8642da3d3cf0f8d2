package consumers

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Runs [action] for each value received; kind 25 ignores the value itself.
 */
class ActionConsumer(val kind: Int, val action: Action) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            25 -> action.run()
        }
    }
}
