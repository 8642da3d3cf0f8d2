/*
 * Produces a new ServiceStoreHolder from the service manager and device id on each get() call.
 * ServiceStoreHolder is the type LibraryRepositoryProvider takes as its license remote dependency.
 */
package app

import com.evsanor.dravino.android.core.ServiceManager
import app.config.DeviceId
import injection.Factory
import injection.Provider
import app.downloads.ServiceStoreHolder

class LicenseDataSourceProvider(
  val flagHolder: FlagHolder,
  serviceManagerProvider: Factory<ServiceManager>,
  deviceIdProvider: Factory<DeviceId>,
) : Factory<Any> {
  val serviceManagerProvider: Provider<ServiceManager> = serviceManagerProvider
  val deviceIdProvider: Provider<DeviceId> = deviceIdProvider

  override fun get(): Any {
    val serviceManager = serviceManagerProvider.get()
    val deviceId = deviceIdProvider.get()
    flagHolder.javaClass
    return ServiceStoreHolder(serviceManager, deviceId)
  }
}
