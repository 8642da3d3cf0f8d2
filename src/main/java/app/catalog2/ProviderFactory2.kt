/*
 * Supplies one of three dependency types, chosen by kind, from two injected factories. Each get
 * builds a fresh instance.
 */
package app.catalog2

import android.content.Context
import di.DiHelper as DiModule
import app.event.dao.EventDao
import app.event.module.DatabaseModule
import factory.FactoryProvider as InstanceFactory
import app.inject.InstanceProvider
import app.request2.NetworkClient
import app.runtime.DeviceInfo
import billing.PurchaseConfigurator
import com.google.gson.Gson
import com.evsanor.dravino.android.core.catalog.NightEditionStorage
import org.pellerix.mobile.event.database.PellerixDatabase

class ProviderFactory2 : InstanceFactory<Any?> {
    val kind: Int
    val provider: InstanceProvider<Any?>
    val source: Any?



    constructor(gsonProvider: InstanceFactory<Any?>, context: InstanceFactory<Any?>, mode: Int) {
        // The first constructor's mode selects 0 or 1. Its first argument is read as the primary
        // dependency, and its second as source, cast to InstanceProvider when get runs.
        this.kind = mode
        this.provider = gsonProvider
        this.source = context
    }

    constructor(context: DatabaseModule, gsonProvider: InstanceFactory<Any?>) {
        // This constructor always selects the event DAO branch.
        this.kind = 2
        this.source = context
        this.provider = gsonProvider
    }

    override fun get(): Any? {
        return when (kind) {
            0 -> {
                // kind 0: a Context from provider and a Gson from source build a
                // NightEditionStorage.
                val context = provider.get() as Context
                val gson = (source as InstanceProvider<*>).get() as Gson
                NightEditionStorage(context, gson)
            }
            1 -> {
                // kind 1: a NetworkClient and a DeviceInfo build a PurchaseConfigurator.
                val networkClient = provider.get() as NetworkClient
                val deviceInfo = (source as InstanceProvider<*>).get() as DeviceInfo
                PurchaseConfigurator(networkClient, deviceInfo)
            }
            else -> {
                val db = provider.get() as PellerixDatabase
                // Only asserts the source's type. The DAO itself comes from the database that
                // provider returns.
                source as DatabaseModule
                val eventDao: EventDao = db.eventDao()
                DiModule.check(eventDao)
                eventDao
            }
        }
    }
}
