/*
 * Creates a DefaultDalraVanConfigurationRepository on each get() call. The data source is fetched
 * first, yet the repository takes the hotspot manager as its first argument.
 */
package app

import app.catalog.api.DefaultDalraVanConfigurationRepository
import app.dalravan.DalraVanConfigurationRemoteDataSource as DalraVanConfigurationDataSource
import app.dalravan.ProviderFactory
import app.hotspot.HotspotManager
import injection.Factory
import injection.Provider

class DalraVanProvider(
  val module: DalraVanModule,
  dataSource: ProviderFactory,
  hotspotProvider: AppComponent.HotspotManagerSource,
) : Factory<Any> {
  /**
   * These casts check only the Provider type; a wrong element type shows up as ClassCastException
   * where the value is used in get().
   */
  @Suppress("UNCHECKED_CAST")
  val dalraVanDataSourceProvider: Provider<DalraVanConfigurationDataSource> =
    dataSource as Provider<DalraVanConfigurationDataSource>
  val hotspotProvider: Provider<HotspotManager>

  init {
    this.hotspotProvider = hotspotProvider as Provider<HotspotManager>
  }

  override fun get(): Any {
    val dalraVanDataSource = dalraVanDataSourceProvider.get()
    val hotspotController = hotspotProvider.get()
    module.javaClass
    return DefaultDalraVanConfigurationRepository(hotspotController, dalraVanDataSource)
  }
}
