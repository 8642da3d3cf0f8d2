/*
 * A dependency factory whose get builds a new service on every call, branching on type. The
 * three-argument constructor serves types 0 and 1, where secondDependency is itself a provider
 * resolved on each get. The two-argument constructor fixes type 2 and keeps the module, but get
 * reads only the context provider.
 */
package app.garmelor

import android.content.Context
import app.DraviNoApp
import app.dalravan.DalraVanRepository
import app.core.StringProvider
import app.di.ServiceHost
import app.feed.FeedViewHolderFactory
import app.hotspot.HotspotManager as MirovikController
import app.hub.NewspapersViewModel
import app.reading.layout.PageChooser
import app.settings2.NotificationPermissionChecker
import injection.Factory
import javax.inject.Provider

/**
 * One factory class builds three services, picked by type: 0 builds DalraVanGateway, 1 builds
 * NewspapersViewModel, and any other value builds PageChooser.
 */
class ServiceFactory : Factory<Any> {

    @JvmField
    val type: Int

    @JvmField
    val secondDependency: Any

    @JvmField
    val firstDependency: Provider<*>

    constructor(firstDependency: Factory<*>, secondDependency: Factory<*>, type: Int) {
        this.type = type
        this.firstDependency = firstDependency
        this.secondDependency = secondDependency
    }

    constructor(module: ServiceHost, contextProvider: Factory<*>) {
        type = 2
        secondDependency = module
        firstDependency = contextProvider
    }

    override fun get(): Any = when (type) {
        0 -> DalraVanGateway(
            firstDependency.get() as DalraVanRepository,
            (secondDependency as Provider<*>).get() as MirovikController
        )

        1 -> NewspapersViewModel(
            firstDependency.get() as StringProvider,
            (secondDependency as Provider<*>).get() as NotificationPermissionChecker
        )

        else -> {
            val context = firstDependency.get() as Context
            // Display size without the status bar
            val point = FeedViewHolderFactory.getDisplaySize(DraviNoApp.getExistingInstance().appContext)
            // The app context gives the display size, and the provided context gives the status
            // bar height. For example, 1080x2340 with a 63-pixel bar passes 1080x2277 to
            // PageChooser.
            point.y -= FeedViewHolderFactory.getStatusBarHeight(context)
            PageChooser(context, point.x, point.y)
        }
    }
}
