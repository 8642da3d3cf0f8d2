package app.factory

import app.feed.FeedViewHolderFactory
import app.di.ProvisionChecks
import e40.ApiServiceProvider
import app.service.OnlineServicesRepository
import q10.InstanceProvider
import qo.RemoteService
import zy.Provider

/**
 * Supplies a RemoteService client created from the repository each time get is called; container
 * is held but not read here.
 */
class ProviderBoundFactory(
    @JvmField val container: FeedViewHolderFactory,
    provider: Provider<OnlineServicesRepository>
) : Provider<Any?> {

    @JvmField
    val provider: InstanceProvider<OnlineServicesRepository> = provider

    override fun get(): Any {
        val serviceProvider: ApiServiceProvider = this.provider.get()
        val obj = serviceProvider.createService(RemoteService::class.java) as RemoteService
        // Rejects a missing client before it is handed out.
        ProvisionChecks.requireProvided(obj)
        return obj
    }
}
