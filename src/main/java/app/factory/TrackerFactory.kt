/*
 * Creates one of two API clients on each get through the repository from its provider: kind 0 the
 * remote API, any other kind the featured API. Each branch throws rather than return null.
 */
package app.factory

import dagger.internal.Preconditions
import repository.BaseRepository as ApiServiceProvider
import ey.FeaturedApi
import app.service.OnlineServicesRepository
import q10.a_2 as InstanceProvider
import dalravan.DalraVanApi as RemoteApi
import zy.e_2 as Provider

class TrackerFactory(
    @JvmField val owner: Any?,
    provider: Provider<*>,
    @JvmField val kind: Int
) : Provider<Any?> {

    @JvmField
    val provider: InstanceProvider<*> = provider

    override fun get(): Any {
        return when (kind) {
            0 -> {
                // Both branches need provider to yield an OnlineServicesRepository; any other type
                // fails the cast.
                val serviceProvider: ApiServiceProvider = provider.get() as OnlineServicesRepository
                val obj = serviceProvider.createService(RemoteApi::class.java) as RemoteApi
                Preconditions.checkNotNullFromProvides(obj)
                obj
            }
            else -> {
                val serviceProvider: ApiServiceProvider = provider.get() as OnlineServicesRepository
                val obj = serviceProvider.createService(FeaturedApi::class.java) as FeaturedApi
                Preconditions.checkNotNullFromProvides(obj)
                obj
            }
        }
    }

}
