package app.publications3

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that initializes the catalog of [viewModel].
 */
class InitCatalogContinuation(
    private val viewModel: PublicationsCatalogViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Every launch fails with a NullPointerException before any catalog work is done.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The catalog loading step is unavailable and always fails.
        throw NullPointerException()
    }
}
