/*
 * Produces a fragment router on each get() call and reads all six providers afresh every time. The
 * AppConfig decides which router is built. With kym enabled, it builds the aliased
 * KymFragmentRouter around a new KymService over the service manager, and also passes the
 * newspaper DAO. Otherwise it builds an AppFragmentRouter without either. Both routers receive one
 * NavigationConfig built from the app and client configs.
 */
package app.bootstrap

import android.content.Context
import com.evsanor.dravino.android.core.ServiceManager
import app.books2.ClientConfig
import app.feed.FeedViewHolderFactory
import kym.KymService
import app.menu.AppFragmentRouter
import app.menu.WebPurchaseNavigation as KymFragmentRouter
import app.menu.OemFragmentFactory as NavigationConfig
import app.db.tables.NewspaperDao
import app.config.AppConfig
import app.core.ServiceReachability

class ReaderFactory(
    val module: FeedViewHolderFactory,
    contextProvider: zy.e_2<Context>,
    appConfigProvider: zy.e_2<AppConfig>,
    serviceManagerProvider: zy.e_2<ServiceManager>,
    newspaperProvider: zy.e_2<NewspaperDao>,
    reachabilityProvider: zy.e_2<ServiceReachability>,
    clientConfigProvider: zy.e_2<ClientConfig>
) : zy.e_2<Any> {

    /**
     * The constructor providers are stored typed as q10.a_2, and get() casts each result back to
     * its type.
     */
    val contextProvider: q10.a_2<Context> = contextProvider
    val appConfigProvider: q10.a_2<AppConfig> = appConfigProvider
    val serviceManagerProvider: q10.a_2<ServiceManager> = serviceManagerProvider
    val newspaperProvider: q10.a_2<NewspaperDao> = newspaperProvider
    val reachabilityProvider: q10.a_2<ServiceReachability> = reachabilityProvider
    val clientConfigProvider: q10.a_2<ClientConfig> = clientConfigProvider

    override fun get(): Any {
        val context = contextProvider.get() as Context
        val appConfig = appConfigProvider.get() as AppConfig
        val serviceManager = serviceManagerProvider.get() as ServiceManager
        val newspaperDao = newspaperProvider.get() as NewspaperDao
        val reachability = reachabilityProvider.get() as ServiceReachability
        val clientConfig = clientConfigProvider.get() as ClientConfig
        val navigationConfig = NavigationConfig(appConfig, clientConfig)
        // Each call creates a new router and, on the kym path, a new KymService; nothing is cached
        // between calls.
        return if (appConfig.kym.enabled) {
            KymFragmentRouter(
                context,
                appConfig,
                KymService(serviceManager),
                newspaperDao,
                serviceManager,
                reachability,
                navigationConfig
            )
        } else {
            AppFragmentRouter(context, serviceManager, reachability, navigationConfig, appConfig)
        }
    }
}
