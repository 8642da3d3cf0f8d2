/*
 * Builds a new NetworkClient on each get() call from the injected context, device info and server
 * list. It adds a process helper chosen by a shared ready flag, a ConnectivityHolder over the
 * system ConnectivityManager and the push id from user settings.
 */
package app

import android.content.Context
import android.net.ConnectivityManager
import app.api.HostResolver
import app.article3.SharedFlags
import app.network.ConnectivityHolder
import di.DefaultProcessHelper as ConfiguredProcessHelper
import injection.Factory
import app.logging.HttpLogger
import app.request2.NetworkClient
import app.request2.ServerList
import injection.Provider
import app.runtime.DeviceInfo
import app.runtime.ProcessHelper
import java.util.Locale

class AppInfoProvider(
  val module: AppModule,
  contextProvider: Factory<Context>,
  appInfoProvider: Factory<DeviceInfo>,
  serviceMapperProvider: Factory<ServerList>
) : Factory<Any> {
  val contextProvider: Provider<Context> = contextProvider
  val appInfoProvider: Provider<DeviceInfo> = appInfoProvider
  val serviceMapperProvider: Provider<ServerList> = serviceMapperProvider

  override fun get(): Any {
    val context = contextProvider.get()
    val generalAppInfo = appInfoProvider.get()
    val serviceMapper = serviceMapperProvider.get()
    module.javaClass

    // ConfiguredProcessHelper is used only once SharedFlags.ready is set; before that, a
    // HostResolver serves as the ProcessHelper.
    val processHelper: ProcessHelper =
      if (SharedFlags.ready.get()) {
        ConfiguredProcessHelper(11)
      } else {
        HostResolver()
      }
    val connectivityHolder = ConnectivityHolder(
      context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    )
    // Needs the AppServices singleton to exist already, because getInstance() without a context
    // throws while it is null.
    val pushId: String = AppServices.getInstance()!!.userSettings.pushId
    return NetworkClient(
      context, processHelper, connectivityHolder, serviceMapper, generalAppInfo, pushId,
      Locale.getDefault(), context.packageName, HttpLogger()
    )
  }
}
