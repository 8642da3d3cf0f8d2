package app.flowutils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Applies [transform] to every successful result; failures pass through.
 */
fun <T, R> Flow<Result<T>>.mapResult(transform: suspend (T) -> R): Flow<Result<R>> =
    flow { this@mapResult.collect(MappingFlowCollector(this, transform)) }

/**
 * Sends [value] from a coroutine launched in [coroutineScope].
 */
fun <T> SendChannel<T>.send(coroutineScope: CoroutineScope, value: T) {
    // Send suspends until the channel accepts the value, so it runs in its own coroutine and this
    // call returns at once.
    coroutineScope.launch(coroutineScope.coroutineContext) {
        this@send.send(value)
    }
}
