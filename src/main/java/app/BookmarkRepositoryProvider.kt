/*
 * Supplies a new ServiceSubscriptions on each get() call, built from the context and the service
 * manager, fetched from their factories in that order.
 */
package app

import android.content.Context
import app.books2.ServiceSubscriptions
import com.evsanor.dravino.android.core.ServiceManager
import injection.Factory
import injection.Provider

class BookmarkRepositoryProvider(
  val module: AppModule,
  contextProvider: Factory<Context>,
  serviceManagerProvider: Factory<ServiceManager>
) : Factory<Any> {
  /**
   * Storing each Factory as a Provider compiles only because injection.Factory is a Provider
   * subtype.
   */
  val contextProvider: Provider<Context> = contextProvider
  val serviceManagerProvider: Provider<ServiceManager> = serviceManagerProvider

  override fun get(): Any {
    val context = contextProvider.get()
    val serviceManager = serviceManagerProvider.get()
    module.javaClass
    return ServiceSubscriptions(context, serviceManager)
  }
}
