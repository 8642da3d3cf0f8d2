/*
 * Handles a finished filter load for NewspaperFilterLoader. It writes the outcome into filterCache
 * in place of the Loading entry and passes a success to the completion. If the filter was asked
 * for again during the load, it calls loadFilter once more.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import com.evsanor.dravino.android.publications.model.Type
import app.core.Resource

class FilterLoadHandler constructor(private val loader: NewspaperFilterLoader, private val filter: NewspaperFilter, private val loadedList: List<Publication>, private val previousState: Resource<List<Publication>>, private val completion: (Resource<List<Publication>>) -> Unit) : (List<Publication>) -> Unit {
    /**
     * Always false, so the identity branch below restores the cache without calling the
     * completion.
     */
    private val notify = false

    override fun invoke(loaded: List<Publication>) {
        var loaded = loaded
        // Read before the cache changes. True means a request arrived while this load ran, either
        // from loadFilter or from a catalogue update.
        val reload = this.loader.loadingFilters.get(this.filter) ?: false
        // Getting back the very list object that loadFilter handed to the request chain means no
        // new list arrived. The earlier Empty state is put back.
        if (loaded === this.loadedList) {
            this.loader.filterCache[this.filter] = this.previousState
            if (this.notify) {
                this.completion(
                    Resource.toError(
                        this.previousState,
                        "",
                        true
                    )
                )
            }
        } else {
            // When the configuration promotes local titles for this filter's type, publications
            // matching the host's current hotspot id are moved to the front. With no host or
            // status, the id passed is null.
            if (this.filter.type == Publication.PublicationType.Magazine && PubHubConfiguration.isPromoteLocals(
                    Type.TopMagazines
                ) || this.filter.type == Publication.PublicationType.Newspaper && PubHubConfiguration.isPromoteLocals(
                    Type.TopNewspapers
                )
            ) {
                loaded =
                    CatalogFilters.moveMatchesToFront(
                        this.loader.host?.currentStatus?.hotspotId,
                        loaded
                    )
            }

            // The success state is derived from the state held before loading and replaces the
            // Loading entry.
            val resource = Resource.toSuccess(this.previousState, loaded)
            this.loader.filterCache[this.filter] = resource
            this.completion(resource)
        }
        // This reload starts a request only if the cache holds Empty again, as it does after the
        // identity branch. After a success, loadFilter finds the stored entry and just returns it.
        if (reload) {
            this.loader.loadingFilters.remove(this.filter)
            this.loader.loadFilter(this.filter, this.completion)
        }
    }
}
