/*
 * Stores the result of a section issue load in the repository's cache and reports it to the
 * callback. It then loads the section again once if a refresh was flagged for the same key.
 */
package app.catalog3

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.Section
import app.core.Resource

class SectionCacheHandler(private val owner: LatestIssuesRepository, private val key: Pair<Service, Section>, private val dataInfos: List<Publication>, private val state: Resource<List<Publication>>, private val callback: (Resource<List<Publication>>) -> Unit) : (List<Publication>?) -> Unit {

    override fun invoke(result: List<Publication>?) {
        // The flag is read before the cache is written, and a missing entry counts as false.
        val refreshPending = owner.sectionRefreshFlags[key] ?: false
        val items = owner.sectionIssuesCache
        when {
            // An identity match with dataInfos means the list held at construction came back, so
            // the prior state is stored unchanged. A null result stores nothing and calls no
            // callback.
            result === dataInfos -> {
                items[key] = state
                callback(state)
            }
            result != null -> {
                val success = Resource.toSuccess(state, result)
                items[key] = success
                callback(success)
            }
        }

        // A refresh was requested while loading, so load the section again
        if (refreshPending) {
            // The flag is removed before reloading, so the next completion reloads again only if
            // the flag is set anew.
            owner.sectionRefreshFlags.remove(key)
            owner.getSectionIssues(key, callback)
        }
    }
}
