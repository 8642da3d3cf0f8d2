/*
 * Supplies one of two objects on demand, chosen by the constructor used. The three-provider
 * constructor yields a DeepLinkHandler built from the config, library catalog and string providers
 * plus the DeepLinkSupport taken from the shared DeepLinkSupportFactory instance. The module
 * constructor yields a DefaultFeaturedContentRepository from a remote data source, config and
 * hotspot manager. Each get() asks the providers again and builds a new object.
 */
package app.deeplink

import app.DalraVanModule
import app.config.AppConfig
import app.core.StringProvider
import injection.Factory as DependencyFactory
import injection.Provider as DependencySource
import app.download.MyLibraryCatalog
import app.featured.DefaultFeaturedContentRepository
import app.featured.remote.FeaturedContentRemoteDataSource
import app.hotspot.HotspotManager
import hp.ApplyRadianAccessUseCase as DeepLinkSupport
import app.linking.DeepLinkSupportFactory
import s00.a_2 as SubscriptionBag
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler

class DeepLinkHandlerProvider : DependencyFactory<Any> {
    /**
     * 0 for the deep-link handler and 1 for the featured-content repository; fixed by the
     * constructor and read only by get().
     */
    val kind: Int
    val dependency: Any
    val firstProvider: DependencySource<*>
    val secondProvider: DependencySource<*>
    val thirdProvider: DependencySource<*>

    constructor(firstProvider: DependencyFactory<*>,
                secondProvider: DependencyFactory<*>,
                thirdProvider: DependencyFactory<*>) {
        this.kind = 0
        val supportFactory = DeepLinkSupportFactory.InstanceHolder.INSTANCE
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
        this.dependency = supportFactory
    }

    constructor(module: DalraVanModule, firstProvider: DependencyFactory<*>,
                secondProvider: DependencyFactory<*>,
                thirdProvider: DependencyFactory<*>) {
        this.kind = 1
        this.dependency = module
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.thirdProvider = thirdProvider
    }

    override fun get(): Any {
        return if (kind == 0) {
            // Providers must be passed in the order of these casts, or get() throws
            // ClassCastException.
            DeepLinkHandler(
                firstProvider.get() as AppConfig,
                secondProvider.get() as MyLibraryCatalog,
                thirdProvider.get() as StringProvider,
                (dependency as DependencySource<*>).get() as DeepLinkSupport
            )
        } else {
            val remoteDataSource = firstProvider.get() as FeaturedContentRemoteDataSource
            val config = secondProvider.get() as AppConfig
            val hotspotManager = thirdProvider.get() as HotspotManager

            // Each repository gets its own new SubscriptionBag.
            DefaultFeaturedContentRepository(remoteDataSource, config, hotspotManager, SubscriptionBag())
        }
    }
}
