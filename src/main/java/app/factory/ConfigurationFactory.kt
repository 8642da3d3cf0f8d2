/*
 * Builds one of two repositories on each get call, chosen by kind. Kind 0 builds an
 * OnlineServicesRepository from a context, a device id and Gson, and any other kind builds a
 * featured-content repository. Both kinds read the same three provider slots, so the slot names
 * fit only kind 0, and each slot must yield the type its branch casts to.
 */
package app.factory

import android.content.Context
import com.google.gson.Gson
import app.featured.DefaultFeaturedContentRepository as FeaturedContentRepository
import app.service.OnlineServicesRepository
import app.featured.remote.FeaturedContentRemoteDataSource
import app.hotspot.HotspotManager
import q10.a_2 as InstanceProvider
import s00.a_2 as DisposableContainer
import app.config.AppConfig
import app.config.DeviceId
import zy.e_2 as Provider

class ConfigurationFactory(
    @JvmField val owner: Any?,
    contextProvider: Provider<*>,
    generalInfoProvider: Provider<*>,
    gsonProvider: Provider<*>,
    @JvmField val kind: Int
) : Provider<Any?> {

    @JvmField
    val contextProvider: InstanceProvider<*> = contextProvider

    @JvmField
    val generalInfoProvider: InstanceProvider<*> = generalInfoProvider

    @JvmField
    val gsonProvider: InstanceProvider<*> = gsonProvider

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val context = this.contextProvider.get() as Context
                val generalInfo = this.generalInfoProvider.get() as DeviceId
                val gson = this.gsonProvider.get() as Gson
                OnlineServicesRepository(generalInfo, context, gson)
            }
            else -> {
                // In this branch the slots hold the remote data source, the app config and the
                // hotspot manager; any other type fails with ClassCastException.
                val featuredContentRemoteDataSource = this.contextProvider.get() as FeaturedContentRemoteDataSource
                val appConfiguration = this.generalInfoProvider.get() as AppConfig
                val hotspotController = this.gsonProvider.get() as HotspotManager
                FeaturedContentRepository(
                    featuredContentRemoteDataSource,
                    appConfiguration,
                    hotspotController,
                    DisposableContainer()
                )
            }
        }
    }
}
