/*
 * One factory class serves two bindings, chosen by the constructor. The three-provider constructor
 * sets id 1 and yields a SplashViewModel from app config, user preferences and a service manager.
 * The flag-holder constructor sets id 0 and yields a ServiceGsonHolder from a service manager and
 * Gson.
 */
package app

import com.google.gson.Gson
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.oem.SplashViewModel
import app.config.AppConfig
import app.config.UserPreferences
import injection.Factory
import module.OemComponent
import injection.Provider
import app.downloads.ServiceGsonHolder

class ServiceProvider : Factory<Any> {
  val id: Int

  val first: Provider<*>
  val second: Provider<*>
  /**
   * Holds a FlagHolder for id 0 and a service manager provider for id 1. get() casts it by id, so
   * the id and the fields must stay matched.
   */
  val third: Any

  constructor(
    first: OemComponent.AppConfigProvider,
    second: OemComponent.UserSettingsProvider,
    third: OemComponent.ServiceManagerProvider
  ) {
    this.id = 1
    this.first = first
    this.second = second
    this.third = third
  }

  constructor(
    flagHolder: FlagHolder,
    first: Factory<*>,
    second: Factory<*>
  ) {
    this.id = 0
    this.third = flagHolder
    this.first = first
    this.second = second
  }

  override fun get(): Any =
    when (id) {
      0 -> {
        val serviceManager = first.get() as ServiceManager
        val gson = second.get() as Gson
        (third as FlagHolder).javaClass
        ServiceGsonHolder(serviceManager, gson)
      }

      else -> {
        SplashViewModel(
          (first.get() as AppConfig),
          (second.get() as UserPreferences),
          (third as Provider<*>).get() as ServiceManager
        )
      }
    }
}
