package app.feedcache

import app.homefeed2.ArticleCollectionCache

/**
 * Called with what a cached feed served, picked by [kind] and acting on [target]:
 * 1 - the stored articles were shown while offline: the cache asks for a refresh (and counts as
 *     fully loaded until then).
 */
class CacheResultCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        (target as ArticleCollectionCache<*>).needsRefresh = true
    }
}
