/*
 * Keeps featured publications in memory and serves them as flows built on a data source.
 * resultState starts Empty, and hot-spot loading only begins from Empty, moving it to a loading
 * state. clearCache resets resultState to Empty and drops featuredCache, so the next calls fetch
 * again. getStateFlow replays featuredCache when it is set and otherwise fetches recommended
 * publications through chained onEach handlers. Lookups by id or keyword are synchronous scans of
 * the publications list, which starts empty.
 */
package app.featured

import app.bridge.TaggedCallback
import app.config.AppConfig
import app.featured.data.FeaturedContentDataSource
import app.flowutils.mapResult as mapFlow
import app.hotspot.HotspotManager
import app.publications.hub.AddFeaturedByHotSpotSection.RefreshAction
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.onEach
import mirovik.MirovikInfo as ItemEntry

class DefaultFeaturedContentRepository(
    @JvmField val dataSource: FeaturedContentDataSource,
    appConfig: AppConfig,
    hotspotManager: HotspotManager,
    disposables: s00.a_2
) : FeaturedContentRepository {

    @JvmField var fetchTrigger: ItemEntry? = null
    @JvmField var publications: List<FeaturedItem.Document> = emptyList()
    @JvmField var resultState: app.core.Resource<List<FeaturedItem>> = app.core.Resource.Empty(false)
    @JvmField var featuredCache: List<FeaturedItem.Publication>? = null

    init {
        // The hotspot status is observed only when the hotspot feature flag is set. The callback
        // wraps this repository with tag 5, and the result of observeStatus is passed to
        // disposables.c.
        val callback = TaggedCallback(this, 5)
        if (appConfig.featureFlags.isHotspotsEnable) {
            disposables.c(
                hotspotManager.observeStatus(callback)
            )
        }
    }

    override fun clearCache() {
        resultState = app.core.Resource.Empty()
        featuredCache = null
    }

    override fun getProgressFlow(issueId: Int) =
        dataSource.getDocument(issueId).mapFlow { document ->
            DocumentFetchCoroutine(document).invokeSuspend()
        }

    override fun getFeaturedState() = resultState

    override suspend fun getHotSpotFeaturedPublications(
        refreshAction: RefreshAction
    ): kotlinx.coroutines.flow.Flow<*> {
        // Any state other than Empty, including loading, returns a single success without
        // fetching. Only clearCache makes a new load possible.
        if (resultState !is app.core.Resource.Empty) {
            return kotlinx.coroutines.flow.flowOf(Result.success(Unit))
        }

        // The state is set before the returned flow is collected, so a second call made while the
        // first is still pending also takes the early return.
        resultState = resultState.toLoading()

        val publicationsFlow = dataSource.getHotSpotPublications().mapFlow(HotSpotPdfFilter(this) as suspend (FeaturedHotSpotPublicationsDto) -> List<FeaturedItem>)
        // buffer(1) lets the upstream run one element ahead of a slow collector.
        return publicationsFlow.onEach(HotSpotPublicationsUpdater(this, refreshAction) as suspend (Any?) -> Unit).buffer(1)
    }

    override fun getAllPublications() = publications

    override fun getPublicationsByFilter(
        filter: NewspaperFilter
    ): List<FeaturedItem.Document> {
        // A null keyword gives an empty list, not every publication. Matching is a
        // case-insensitive substring test on the title, so "times" matches "The Times".
        val keyword = filter.filterKeyword
        val list = mutableListOf<FeaturedItem.Document>()
        return if (keyword != null) {
            for (publication in publications) {
                if (publication.title.contains(keyword, true)) {
                    list.add(publication)
                }
            }
            list
        } else {
            emptyList()
        }
    }

    /**
     * Returns null when no document has the id. When ids repeat, the first in list order wins.
     */
    override fun getPublication(id: Int) = publications.firstOrNull { it.id == id }

    override fun getStateFlow(): kotlinx.coroutines.flow.Flow<*> {
        // The field is copied to a local so the null check and the emitted value refer to the same
        // list.
        val cached = featuredCache
        return if (cached != null) {
            kotlinx.coroutines.flow.flowOf(Result.success(cached))
        } else {
            val savedFlow = dataSource.getPublications().onEach(
                RecommendedPublicationsSaver(this) as suspend (Any?) -> Unit
            )
            // Each raw DTO reaches RecommendedPublicationsSaver before mapping, and each mapped
            // list then reaches RecommendedIdsUpdater.
            savedFlow.mapFlow(RecommendedPublicationsMapper(2, null) as suspend (RecommendedPublicationsDto) -> List<FeaturedItem.Publication>).onEach(
                RecommendedIdsUpdater(this) as suspend (Any?) -> Unit
            )
        }
    }
}
