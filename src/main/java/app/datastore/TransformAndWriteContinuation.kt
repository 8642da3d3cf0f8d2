/*
 * Reads the current data, runs the transform in the given context, and writes the result only if
 * it differs from the current value.
 */
package app.datastore

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun transformAndWrite(store: LocalDataStore<Any?>, scope: CoroutineContext, transform: suspend (Any?) -> Any?): Any? {
    val state = LocalDataStore.readState(store, true) as DataState<Any?>

    val newData = withContext(scope) {
        transform(state.value)
    }

    val current = state.value
    // The stored hash was taken when the data was read; a different hash now means the transform
    // changed the object in place. Null hashes as 0.
    val hash = if (current != null) current.hashCode() else 0
    if (hash != state.hash) {
        throw IllegalStateException(
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        )
    }
    // An equal result skips the write.
    if (state.value == newData) {
        return newData
    }

    store.writeData(newData, true)
    return newData

}
