/*
 * Supplies the remote API client. Each get takes the repository from its provider, asks it to
 * create an implementation of the API interface and rejects a null result.
 */
package app.factory

import app.feed.FeedViewHolderFactory
import dagger.internal.Preconditions
import repository.BaseRepository as ApiServiceProvider
import app.service.OnlineServicesRepository
import q10.a_2 as InstanceProvider
import dalravan.DalraVanApi as RemoteService
import zy.e_2 as Provider

class ProviderBoundFactory(
    @JvmField val container: FeedViewHolderFactory,
    provider: Provider<OnlineServicesRepository>
) : Provider<Any?> {

    @JvmField
    val provider: InstanceProvider<OnlineServicesRepository> = provider

    override fun get(): Any {
        val serviceProvider: ApiServiceProvider = this.provider.get()
        val obj = serviceProvider.createService(RemoteService::class.java) as RemoteService
        // Throws instead of returning null.
        Preconditions.checkNotNullFromProvides(obj)
        return obj
    }
}
