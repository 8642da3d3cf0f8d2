/*
 * Wraps a Retrofit call in a cold flow that runs the call once per collection and emits a single
 * Result.
 */
package app.storage2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response as y_2
import java.io.IOException

fun <T : Any> safeApiCallFlow(block: suspend () -> y_2<T>): Flow<Result<T>> = flow {
    val response = block.invoke()
// A successful response with a null body becomes a failure carrying the HTTP code and message.
val result = if (response.isSuccessful && response.body() != null) {
    Result.success(response.body()!!)
} else {
    Result.failure(IOException("${response.code()} ${response.message()}"))
}
emit(result)
}
