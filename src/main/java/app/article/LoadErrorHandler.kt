/*
 * On a failed article fetch, clears the load flag and logs the error.
 */
package app.article

import timber.log.Timber

class LoadErrorHandler(val owner: ArticleReaderViewModel): (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        owner.loadingMore = false
        Timber.e(it)
    }
}
