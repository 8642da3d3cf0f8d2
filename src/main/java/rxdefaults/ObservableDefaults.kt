package rxdefaults

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * The no-op callbacks streams are given where a step has nothing to do.
 */
object ObservableDefaults {
    @JvmField
    val emptyConsumer: Consumer<Any?> = Functions.emptyConsumer()

    @JvmField
    val emptyAction: Action = Functions.EMPTY_ACTION
}
