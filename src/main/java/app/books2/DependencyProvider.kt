/*
 * Factory whose bid picks what get builds: 0 a ClientConfig, 1 the Room database named pellerix,
 * and any other value a PublicationsSearchViewModel. Each get call builds a new instance rather
 * than reusing one.
 */
package app.books2

import android.content.Context
import androidx.room.Room
import app.DraviNoApp
import app.featured.FeaturedContentRepository
import app.catalog3.PublicationsSearchViewModel
import com.evsanor.dravino.android.core.ServiceManager
import javax.inject.Provider
import org.pellerix.mobile.event.database.PellerixDatabase

class DependencyProvider(val payloadProvider: Any,
                         val apiProvider: Provider<*>,
                         val bid: Int
) : injection.Factory<Any> {
  /**
   * Takes the providers in the opposite positional order from the primary constructor and fixes
   * bid at 0, so apiProvider must supply the Context and payloadProvider the ServiceManager.
   */
  constructor(apiProvider: Provider<*>, payloadProvider: Provider<*>) : this(payloadProvider, apiProvider, 0)

  override fun get(): Any {
    when(bid) {
      0 -> {
        val context = apiProvider.get() as Context
        // payloadProvider is typed Any, so it is cast to Provider before use.
        val serviceManager = (payloadProvider as Provider<*>).get() as ServiceManager
        return ClientConfig(context, serviceManager)
      }
      1 -> {
        val context = apiProvider.get() as Context
        return Room.databaseBuilder<PellerixDatabase>(context, PellerixDatabase::class.java, "pellerix").build()
      }
      else -> {
        val featuredContentRepository = apiProvider.get() as FeaturedContentRepository

        // The second flag is true only when the app's catalog is not restricted.
        return PublicationsSearchViewModel(
          true,
          !DraviNoApp.getExistingInstance().appConfiguration.catalog.restricted,
          featuredContentRepository,
          14
        )
      }
    }
  }

}
