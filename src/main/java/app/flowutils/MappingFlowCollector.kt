/*
 * Re-emits each Result from mapResult's source after Result.map, so successes are transformed and
 * failures pass downstream untouched.
 */
package app.flowutils

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector<T, R>(private val upstream: FlowCollector<Result<R>>, private val transform: suspend (T) -> R) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        // Failures are passed on unchanged
        val newValue = value.map { transform(it) }
        upstream.emit(newValue)
    }
}
