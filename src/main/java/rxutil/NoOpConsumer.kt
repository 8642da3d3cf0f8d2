package rxutil

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * The outcome a subscriber does not act on: a value or a completion that needs no handling.
 */
class NoOpConsumer : Consumer<Any?>, Action {
    override fun accept(value: Any?) = Unit

    override fun run() = Unit
}
