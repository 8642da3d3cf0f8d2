/*
 * Holds the app-wide home feed and picks its provider from the build configuration. The checks run
 * in this order: no news feed API, a home collection id, a publisher channel, and otherwise a
 * cached latest-news feed. Each feed built here gets a new language handler added to its article
 * observers. Each call to FeedSourceFactory.create builds a fresh feed and replaces current.
 */
package app.homefeed2

import app.DraviNoApp
import app.config.AppConfig
import app.layout.MultiHandler
import app.profile.UserProfile
import app.homefeed2.ArticleLanguageHandler as RadioViewModel
import app.homefeed2.EmptyFeed2 as ServiceFeed
import app.homefeed2.ArticleCollectionCache as CachedFeed
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

object FeedSources {
    /**
     * Filled on first access to the object. createDefaultFeed also assigns current itself, so the
     * field and the returned value are the same provider.
     */
    var current: ArticleListProvider = createDefaultFeed()

    private fun createDefaultFeed(): ArticleListProvider {
        val service = MultiHandler.currentService()
        val config = DraviNoApp.getExistingInstance().appConfiguration
        val context = DraviNoApp.getExistingInstance().appContext
        val homeFeedObserver = RadioViewModel(context)

        if (config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None) {
            current = ServiceFeed(
                service
            )
        } else if (config.oemBuildParams.homeCollectionId.isNotEmpty()) {
            // When a home collection and a publisher channel are both set, the channel becomes the
            // profile id of the bookmarks feed, and no ProfileFeed is built.
            val bookmarksFeed = BookmarksFeed(
                service, config.oemBuildParams.publisherChannel, Collection().apply {
                    collectionId = config.oemBuildParams.homeCollectionId
                    name = config.oemBuildParams.homeCollectionName
                })
            current = CachedFeed(bookmarksFeed, "collectionz_" + config.oemBuildParams.homeCollectionId)
        } else if (config.oemBuildParams.publisherChannel.isNotEmpty()) {
            current = ProfileFeed(
                service,
                UserProfile(
                    config.oemBuildParams.publisherChannel,
                    null
                )
            )
        } else {
            // String concatenation turns a null service into a key ending in "null".
            current = CachedFeed(LatestNewsCache(service), "homefeed_" + service?.accountNumber)
        }

        current.articleObservers.add(homeFeedObserver)

        return current
    }

    /** Builds the home feed the configuration asks for (a screen's own data source); it also becomes [current]. */
    object FeedSourceFactory {
        fun create(): ArticleListProvider = createDefaultFeed()
    }
}
