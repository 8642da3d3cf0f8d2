/*
 * Records a failure as the repository's featured-state error, using the message or empty text.
 */
package app.books2

class ErrorStateUpdater(private val repository: DefaultBooksRepository) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        repository.featuredState = repository.featuredState.toError(e.message.orEmpty(), false)
    }
}
