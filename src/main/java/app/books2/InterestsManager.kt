/*
 * Requests interest search results through the wrapped cache at the current query and offset. It
 * collects the distinct results in interests and advances offset by the number of new ones.
 */
package app.books2

import app.publication.Interest
import paging.CollectionManager as BoundedCache
import com.evsanor.dravino.android.core.Service
import app.reading.LruCache2 as InterestsSearchCache
import io.reactivex.Single

/**
 * Deals with caching requests/responses and calculating current offset.
 */
class InterestsManager(private val service: Service) {
    val cacheSize = 150
    val interests = ArrayList<Interest>()
    private val cache = InterestsSearchCache(BoundedCache(cacheSize))
    var query = ""
    /**
     * Grows only by the count of newly added interests, so repeats in a response do not move it.
     */
    var offset = 0

    companion object {
        /**
         * Appends the interests not already present (by equals) and returns how many were added.
         * For example, existing [a] with new [a, b, b] adds b once and returns 1.
         */
        fun addNewInterests(
            interests: ArrayList<Interest>,
            newInterests: List<Interest>
        ): Int {
            var newInterestsCount = 0
            for (newInterest in newInterests) {
                if (!interests.contains(newInterest)) {
                    interests.add(newInterest)
                    newInterestsCount++
                }
            }
            return newInterestsCount
        }
    }

    /**
     * The lock covers reading query and offset to build the request. The map callback that updates
     * offset runs later, on emission.
     */
    @Synchronized
    fun getInterests(): Single<List<Interest>> {
        // An empty query yields an empty list without calling the service or changing offset.
        if (query.isEmpty()) {
            return Single.just(emptyList())
        }
        return cache.queryTags(service, query, offset)
            .map { @Suppress("UNCHECKED_CAST") (it as List<Interest>).also { offset += addNewInterests(interests, it) } }
    }

}
