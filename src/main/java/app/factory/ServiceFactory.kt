/*
 * Providers are resolved only inside get, so each call builds a new object. Kind 0 asks the
 * repository to create the client, and kind 1 also reads a second provider held in owner.
 */
package app.factory

import android.content.Context
import dagger.internal.Preconditions
import repository.BaseRepository as ApiServiceProvider
import app.service.OnlineServicesRepository
import bookservices.BooksServices
import app.bundles4.BundleStore
import app.books2.ServiceSubscriptions
import database.BooksDbAdapter
import q10.a_2 as InstanceProvider
import app.core.DatabaseHelper
import zy.e_2 as Provider

/**
 * Builds one of three objects chosen by number: 0 a BooksServices client, 1 a BundleStore, any
 * other value a BooksDbAdapter.
 */
class ServiceFactory : injection.Provider<Any?> {

    @JvmField
    val number: Int

    @JvmField
    val owner: Any?

    @JvmField
    val provider: InstanceProvider<*>

    constructor(owner: Any?, provider: Provider<*>, number: Int) {
        this.number = number
        this.owner = owner
        this.provider = provider
    }

    /**
     * This constructor always sets number 1. The second provider is stored in owner, and get casts
     * it back to read the subscriptions.
     */
    constructor(provider: Provider<*>, key: Provider<*>) {
        this.number = 1
        this.provider = provider
        this.owner = key
    }

    override fun get(): Any {
        when (this.number) {
            0 -> {
                val serviceProvider: ApiServiceProvider = this.provider.get() as OnlineServicesRepository
                val obj = serviceProvider.createService(BooksServices::class.java) as BooksServices
                // Throws if the repository created no client.
                Preconditions.checkNotNullFromProvides(obj)
                return obj
            }
            1 -> {
                val context = this.provider.get() as Context
                val subscriptions = (this.owner as InstanceProvider<*>).get() as ServiceSubscriptions
                return BundleStore(context, subscriptions)
            }
            else -> {
                // Each call wraps the helper in a new adapter.
                val databaseHelper = this.provider.get() as DatabaseHelper
                return BooksDbAdapter(databaseHelper)
            }
        }
    }
}
