/*
 * On a failed section load, stores an error built from the previous state in the repository's
 * section cache under the same key, then passes that error to the callback.
 */
package app.catalog3

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.Section
import app.core.Resource

class CacheErrorHandler(private val state: Resource<List<Publication>>, private val owner: LatestIssuesRepository, private val key: Pair<Service, Section>, private val callback: (Resource<List<Publication>>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // The error message is empty and the flag is true. The failure is cached before the
        // callback runs, so a callback that reads the cache already sees it.
        val failure = Resource.toError(state, "", true)
        owner.sectionIssuesCache[key] = failure
        callback(failure)
    }
}
