package modules

import app.DraviNoApp
import app.books2.ServiceSubscriptions
import dagger.internal.Factory

/**
 * The module of the application's core services, as the account screens' view-model factories
 * take them.
 */
class CoreModule {

    /** Provides the application's subscription states of the services (one per application). */
    class SubscriptionsFactory : Factory<ServiceSubscriptions> {
        override fun get(): ServiceSubscriptions = DraviNoApp.getExistingInstance().serviceSubscriptions
    }
}
