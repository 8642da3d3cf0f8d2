/*
 * Runs one of six side effects or conversions, picked by switchId, with the stored target and the
 * call argument cast to the types that branch expects. Branch 0 brings a bookmarks list in line
 * with an updated article, 1 toggles search progress, 2 filters collections read from a JSON
 * array, 3 and 4 rebuild or reload view models, and any other id sends an issue-info request. If
 * switchId is paired with the wrong target or argument type, the cast throws ClassCastException.
 */
package app.homefeed

import app.collection.viewmodel.CollectionViewModel
import app.config.AppConfig
import app.feed.FeedViewHolderFactory
import app.feed.items.ArticleFeedItem
import app.homefeed2.SimpleFeedSection
import app.hub.NewspapersViewModel
import app.items.BaseItem
import app.items.ConfigurableItem
import app.order.OrderState
import events.ArticleUpdatedEvent as ProfileChangedEvent
import app.publications.hub.PublicationsHubViewModel
import app.publications2.SearchFragment
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

// Runs one of several callbacks on the given target; switchId selects which one.
class BookmarkEventHandler(private val target: Any?, private val switchId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Most branches return Unit. Branch 2 returns the filtered list, and the else branch
        // returns whatever request.get() yields.
        return when (switchId) {
        0 -> {
val event = p1 as ProfileChangedEvent
val target = target as BookmarksFragment
                // Scrolling to the top first makes an article inserted at position 0 visible.
                target.recyclerView?.scrollToPosition(0)
                val provider = target.adapter.repository as SimpleFeedSection
                val article = event.article
                // If the article's selected collection ids still match the shown collection, the
                // article is kept or added. Otherwise it is removed from the list by its display
                // name.
                if (BookmarksFragment.matchesCollections(provider.collection, article.selected)) {
                    val adapter = target.adapter
                    val repository = adapter.repository as SimpleFeedSection
                    // Insert the article only when it is not in the list yet
                    if (repository.articles.none { it!!.displayName == article.displayName }) {
                        // The article goes to index 0 in both the repository and the adapter, so
                        // the two lists stay aligned before notifyItemInserted(0).
                        repository.articles.add(0, article)
                        repository.notifyArticlesChanged()
                        // This is the same check as the fragment's isTabletLayout, so the item
                        // wrapper matches the holder factory chosen in createAdapter.
                        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                            adapter.items.add(
                                0,
                                ConfigurableItem(ArticleFeedItem(article))
                            )
                        } else {
                            adapter.items.add(0, BaseItem(ArticleFeedItem(article)))
                        }
                        adapter.notifyItemInserted(0)
                    }
                } else {
                    // Removal uses displayName, the same key as the duplicate check above.
                    target.adapter.removeItem(article.displayName)
                }
                // This runs on both paths, so the placeholder and list visibility follow the new
                // item count.
                target.updateEmptyState()
                Unit
            }
        1 -> {
val z = p1 as Boolean
val vm = target as SearchFragment
                (vm.orderState as OrderState).progress.setInProgress(z)
                Unit
            }
        2 -> {
val jsonElement = p1 as JsonElement
val viewModel = target as CollectionViewModel
                    val configuration = viewModel.config
                    val defaultCollectionId = configuration.oemBuildParams.homeCollectionId
                    // An empty homeCollectionId falls back to "latest-news".
                    val collectionId = if (defaultCollectionId.length == 0) "latest-news" else defaultCollectionId
                    val collections = arrayListOf<Collection>()
                    val asJsonArray = jsonElement.asJsonArray
                    val size = asJsonArray.size()
                    for (i in 0 until size) {
                        val collection = Collection(asJsonArray.get(i).asJsonObject)
                        // A collection is kept if its type is not 2, if it is the home collection,
                        // or if the layout is one of the three MULTIPLE_RSS modes. For example,
                        // type 2 with id "sports", home "latest-news" and a single-feed mode is
                        // dropped.
                        if ((collection.type != 2 || collection.collectionId == collectionId) || configuration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS || configuration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER || configuration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) {
                            collections.add(collection)
                        }
                    }
                    collections
                }
        3 -> {
(target as PublicationsHubViewModel).buildHubItems()
                Unit
            }
        4 -> {
val vm = target as NewspapersViewModel
            vm.loadPublications()
                Unit
            }
        else -> {
val jsonElement = p1 as JsonElement
                    val request = RestRequest(target as Service, "IssueInfo/GetIssueInfo/")
                    // This reads the "issue" member as a string. It throws if that member is
                    // absent or is not a primitive.
                    request.addQueryParam("issue", jsonElement.asJsonObject["issue"].asString)
                    request.get()
            }
        }
    }
}
