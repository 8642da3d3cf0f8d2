/*
 * Acts as a two-mode provider selected by the constructor used. In mode 0, each get builds a new
 * EventSyncRepository from the event API factory and the EventMapper holder. In mode 1, each get
 * asks OnlineServicesRepository to create a ServiceHandle and passes it through
 * AppModule.requireProvided before returning it.
 */
package app.history

import api.EventApi
import app.DalraVanModule
import app.service.OnlineServicesRepository
import injection.Provider as InstanceProvider
import injection.Provider
import mapper.EventMapper
import mapper.EventMapperFactory
import network.EventApiFactory

class ServiceProviderFactory : Provider<Any> {
    // 0 builds the event sync repository, 1 looks up the service handle.
    private val kind: Int
    /**
     * Mode 0 uses the event API factory; mode 1 uses the OnlineServicesRepository provider.
     */
    private val provider: InstanceProvider<*>
    /**
     * Mode 0 uses the EventMapper provider; mode 1 uses the DalraVanModule.
     */
    private val dependency: Any

    constructor(
        dalraVanModule: DalraVanModule,
        appComponentProvider: Provider<OnlineServicesRepository>
    ) {
        kind = 1
        dependency = dalraVanModule
        provider = appComponentProvider
    }

    constructor(eventApiProvider: EventApiFactory) {
        kind = 0
        val mapperProvider = EventMapperFactory.InstanceHolder.INSTANCE
        provider = eventApiProvider
        dependency = mapperProvider
    }

    override fun get(): Any {
        when (kind) {
            0 -> {
                // The casts throw ClassCastException if a provider yields an object of another
                // type.
                val eventApi = provider.get() as EventApi
                val eventMapper = (dependency as InstanceProvider<*>).get() as EventMapper
                return EventSyncRepository(eventApi, eventMapper)
            }
            else -> {
                val appComponent: OnlineServicesRepository = provider.get() as OnlineServicesRepository
                val wrappedLocalService =
                    appComponent.createService(ServiceHandle::class.java) as ServiceHandle
                AppModule.requireProvided(wrappedLocalService)
                return wrappedLocalService
            }
        }
    }
}
