/*
 * Builds the radio screen's object graph from an AppComponent. Each nested factory fetches one
 * service from the component whenever get() is called. The init block must run in its written
 * order, because later providers take earlier ones as arguments. playerFactory goes into the
 * view-model map, and networkClientFactory and exceptionReporterProvider go into the issue
 * repository provider. Four providers are wrapped with Providers.memoize: the view-model factory,
 * the exception reporter, the radio issue repository and the newspaper holder. playerFactory and
 * networkClientFactory are kept as they are.
 */
package app.di

import app.AndroidViewModelFactory as ViewModelFactory
import app.callback.ExceptionReporter
import app.config.AppConfig
import app.config.DelegatingProviderFactory
import app.request2.NetworkClient
import app.wrapper.NewspaperHolder
import com.evsanor.dravino.android.core.ServiceManager
import component.AppComponent
import injection.Provider as InstanceProvider
import injection.ProviderMapFactory as MapFactory
import inject.Providers
import android.content.Context
import app.player.PlayerFactory
import app.player.RadioViewModel
import provider.SwitchingProvider
import radio.RadioIssueRepository
import collect.MapCapacity

class AppComponentProvider(
    context: Context,
    providerModule: ProviderModule,
    writer: AztecWriter,
    appComponent: AppComponent,
) : ServiceLocator {

    val context: Context = context
    val appComponent: AppComponent = appComponent
    val playerFactory: PlayerFactory
    val viewModelFactoryProvider: InstanceProvider<ViewModelFactory>
    val networkClientFactory: NetworkClientFactory
    val exceptionReporterProvider: InstanceProvider<ExceptionReporter>
    val radioIssueRepositoryProvider: InstanceProvider<RadioIssueRepository>
    val newspaperHolderProvider: InstanceProvider<NewspaperHolder>

    init {
        val serviceFactory = ServiceFactory(appComponent)
        val moduleSwitchingProvider = ModuleSwitchingProvider(context, serviceFactory, 0)
        val serviceManagerFactory = ServiceManagerFactory(appComponent)
        val moduleProvider = ModuleProvider(context)
        playerFactory = PlayerFactory(moduleSwitchingProvider, serviceManagerFactory, moduleProvider, 0)
        // The map is sized for its single entry. That entry is keyed by the RadioViewModel class,
        // with playerFactory as its value, and the map is then handed to MapFactory.
        val map = LinkedHashMap<Class<*>, Any>(MapCapacity.forExpectedSize(1))
        // playerFactory is checked under the label "provider" before it is put into the map.
        ProviderModule.ensureNotNull(playerFactory, "provider")
        map[RadioViewModel::class.java] = playerFactory
        val mapFactory = MapFactory<Class<*>, Any>(map)
        viewModelFactoryProvider = Providers.memoize(SwitchingProvider(mapFactory, 2))
        networkClientFactory = NetworkClientFactory(appComponent)
        exceptionReporterProvider = Providers.memoize(DelegatingProviderFactory(providerModule, 2))
        // This uses the raw networkClientFactory but the memoized exceptionReporterProvider, so
        // both must already be assigned above this line.
        radioIssueRepositoryProvider = Providers.memoize(RadioIssueRepositoryFactory(writer, networkClientFactory, exceptionReporterProvider))
        val appConfigFactory = AppConfigFactory(appComponent)
        // The NewspaperHolder provider is built from appConfigFactory through a SwitchingProvider
        // with argument 1, unlike the map-based one with argument 2.
        newspaperHolderProvider = Providers.memoize(SwitchingProvider(appConfigFactory, 1))
    }

    /**
     * component reads the shared ServiceLocator.Holder.instance each time it is accessed, not any
     * field of this class, so its type allows null.
     */
    companion object {
        /** The radio screen's component start-up registered, as the screen reads it. */
        @JvmStatic
        val component: ServiceLocator?
            get() = ServiceLocator.Holder.instance
    }

    /**
     * get() returns whatever getNotificationProvider gives, typed Any?, and skips the
     * ensureProvided step that the other three factories apply.
     */
    class ServiceFactory(appComponent: AppComponent) : InstanceProvider<Any?> {

        val appComponent: AppComponent = appComponent

        override fun get(): Any? {
            return appComponent.getNotificationProvider()
        }
    }

    class ServiceManagerFactory(appComponent: AppComponent) : InstanceProvider<ServiceManager> {

        val appComponent: AppComponent = appComponent

        /**
         * The component is asked again on every get(), and the result goes through ensureProvided
         * before it is returned.
         */
        override fun get(): ServiceManager {
            val serviceManager = appComponent.getServiceManager()
            ProviderModule.ensureProvided(serviceManager)
            return serviceManager
        }
    }

    class NetworkClientFactory(appComponent: AppComponent) : InstanceProvider<NetworkClient> {

        val appComponent: AppComponent = appComponent

        override fun get(): NetworkClient {
            // Same pattern: fetch from the component, check with ensureProvided, return. The issue
            // repository reaches the NetworkClient through this factory.
            val networkClient = appComponent.getNetworkClient()
            ProviderModule.ensureProvided(networkClient)
            return networkClient
        }
    }

    class AppConfigFactory(appComponent: AppComponent) : InstanceProvider<AppConfig> {

        val appComponent: AppComponent = appComponent

        override fun get(): AppConfig {
            // The AppConfig is fetched and checked the same way. The newspaper holder provider is
            // built on this factory.
            val appConfig = appComponent.getAppConfig()
            ProviderModule.ensureProvided(appConfig)
            return appConfig
        }
    }
}
