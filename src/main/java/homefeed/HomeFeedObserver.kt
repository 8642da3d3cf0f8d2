package homefeed

import app.homefeed2.HomeFeedRepository

/**
 * Start-up step on a home feed repository; kind 7 loads its first page of items.
 */
class HomeFeedObserver(val owner: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(repository: Any?): Any? = when (kind) {
        else -> (repository as HomeFeedRepository).fetchItems2().firstOrError()
    }
}
