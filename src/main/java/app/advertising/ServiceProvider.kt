/*
 * One provider class builds three different objects, and the kind set by the chosen constructor
 * decides which. Kind 0 makes an AnalyticsViewModel from a tracker and an ad view factory. Kind 1
 * makes a BookmarksRepository from an event DAO and the shared bookmarks API instance. Any other
 * kind returns one of two advertising frameworks, chosen by app config. Each constructor stores a
 * primary provider and a secondary dependency, and get casts both back to the types its kind
 * expects.
 */
package app.advertising

import app.AdvertisementModule
import app.ads.placeholder.ViewFactory
import app.analytics.CompositeAnalyticsTracker
import app.bookmarks.BookmarksApi
import app.bookmarks.BookmarksApiFactory
import app.bookmarks.repository.BookmarksRepository
import app.config.AppConfig
import app.database.EventDaoProvider
import dagger.internal.Preconditions
import app.di2.DependencyGraph
import app.event.dao.EventDao

class ServiceProvider : zy.e_2<Any> {

    val kind: Int
    val provider: q10.a_2<*>
    val dependency: Any

    /**
     * Each call builds a new view model or repository from whatever the providers return at that
     * moment. If a provider yields another type, the cast throws ClassCastException.
     */
    override fun get(): Any =
        when (kind) {
            0 -> {
                val analyticsService = provider.get() as CompositeAnalyticsTracker
                val advertisementFramework = (dependency as q10.a_2<*>).get() as ViewFactory

                AnalyticsViewModel(analyticsService, advertisementFramework)
            }

            1 -> {
                val eventDao = provider.get() as EventDao
                val bookmarksApi = (dependency as q10.a_2<*>).get() as BookmarksApi

                BookmarksRepository(eventDao, bookmarksApi)
            }

            else -> {
                val appConfig = provider.get() as AppConfig
                val module = dependency as AdvertisementModule
                val select = if (appConfig.appBuild.useAlternative) module.alternativeFramework else module.defaultFramework

                // A null framework throws here instead of being returned from get.
                Preconditions.checkNotNullFromProvides(select)
                select
            }
        }

    constructor(
        analyticsServiceProvider: DependencyGraph.AccountProvider,
        advertisementFrameworkProvider: DependencyGraph.ConfigProvider
    ) {
        kind = 0
        provider = analyticsServiceProvider
        dependency = advertisementFrameworkProvider
    }

    constructor(eventDaoProvider: EventDaoProvider) {
        kind = 1
        provider = eventDaoProvider
        dependency = BookmarksApiFactory.InstanceHolder.INSTANCE
    }

    constructor(advertisementModule: AdvertisementModule, appConfigProvider: zy.e_2<*>) {
        kind = 2
        provider = appConfigProvider
        dependency = advertisementModule
    }
}
