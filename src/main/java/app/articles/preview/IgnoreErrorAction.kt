/*
 * Shared error handler that swallows every Throwable passed to it.
 */
package app.articles.preview

class IgnoreErrorAction private constructor() : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }

    companion object {
        val instance = IgnoreErrorAction()
    }
}
