/*
 * Keeps the client configuration JSON in a replaying subject, fed first by the copy cached on disk
 * and then by the server's answer. It derives the external account systems for each UI section
 * from that JSON. On construction it starts an IO read of the cache file and requests
 * v1/clientconfig when a default service exists. It requests again on each ready service selection
 * until a server answer has set configLoaded. The server answer is also written back to the cache
 * file.
 */
package app.books2

import android.content.Context
import android.content.Intent
import app.cache.EventBus
import app.cache.SingletonCache
import events.ServiceSelectedEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single as CommentSingle
import io.reactivex.schedulers.Schedulers
import app.oauth.ServiceProvider
import app.core.NetworkUtils as ServiceSelection
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest
import java.util.LinkedHashMap

class ClientConfig(
  val context: Context,
  serviceManager: ServiceManager
) {
  /**
   * The class simple name serves as the cache file name, read by ConfigFileReader and written by
   * BackgroundTask task 0.
   */
  val cacheFileName = ClientConfig::class.java.simpleName
  /**
   * BehaviorSubject keeps the latest config, so externalSystems can read it synchronously through
   * value, which is null before any load.
   */
  val configSubject = BehaviorSubject.create<JsonElement>()
  val accountSystems = LinkedHashMap<String, ServiceProvider>(3)
  /**
   * Set only by ConfigResponseHandler, so a config loaded from the disk cache does not stop the
   * retry on service selection.
   */
  var configLoaded = false

  init {
    // Load the last saved config from disk
    CommentSingle
        .fromCallable(ConfigFileReader(this))
        .subscribeOn(Schedulers.io())
        .subscribe(ConfigUpdateHandler(this))

    // Request the current config from the server
    if (serviceManager.defaultService != null) {
      RestRequest(ServiceSelection.currentService(), "v1/clientconfig")
          .get()
          .compose(SingletonCache.forKey("v1/clientconfig"))
          .subscribe(ConfigResponseHandler(this))
    }
    // Request it again when a ready service is selected and no server config has arrived yet
    EventBus
        .observe(ServiceSelectedEvent::class.java)
        .filter { it.service?.isReady == true && !configLoaded }
        .subscribe {
          RestRequest(ServiceSelection.currentService(), "v1/clientconfig")
              .get()
              .compose(SingletonCache.forKey("v1/clientconfig"))
              .subscribe(ConfigResponseHandler(this))
        }
  }

  /**
   * Returns the systems from accountSystems whose id is named in ui.<section>.externalSystems,
   * keeping accountSystems order and setting each one's primary flag from isPrimary. Example:
   * entries [{name:a,isPrimary:true}] with systems a and b yield only a, marked primary. With no
   * config or a non-object config the map is empty.
   */
  fun externalSystems(section: String): Map<String, ServiceProvider> {
      val config = configSubject.value
      var systems = emptyMap<String, ServiceProvider>()
      if (config != null && config is JsonObject) {
        val settingsConfig = config.asJsonObject
            .getAsJsonObject("ui")
            .getAsJsonObject(section)
            .getAsJsonArray("externalSystems")
        val requiredSystems = accountSystems
        val result = LinkedHashMap<String, ServiceProvider>(requiredSystems.size)
        systems = result
        val requiredParams = settingsConfig.associate {
          it.asJsonObject.get("name").asString to it.asJsonObject.get("isPrimary").asBoolean
        }
        requiredSystems.values.forEach {
          if (requiredParams.containsKey(it.id)) {
            it.primary = requiredParams[it.id] ?: false
            result[it.id] = it
          }
        }
      }
      return systems
  }

  /**
   * Calls externalSystems twice, so each read rebuilds the map and sets the primary flags again.
   */
  val hasSingleSignInSystem: Boolean
    get() = externalSystems("signIn").values.size == 1 && externalSystems("signIn").values.first().isEnabled

  /**
   * Only systems listed under the manageAccount section receive the activity result.
   */
  fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    externalSystems("manageAccount").values.forEach { it.onActivityResult(requestCode, resultCode, data) }
  }

  /** Emits each time a sign-in page reaches the complete-profile step (AuthProvider's trigger url). */
  val completeLoginEvents = PublishSubject.create<Unit>()

  /**
   * PublishSubject keeps no value, so events fired before anyone subscribes are lost.
   */
  fun fireCompleteLogin() {
    completeLoginEvents.onNext(Unit)
  }

  /** A sign-in answer with directive "1" marks every account system as needing a login. */
  fun setRequiresLogin(requiresLogin: Boolean) {
    accountSystems.values.forEach { it.setRequiresLogin(requiresLogin) }
  }

  enum class ConfigAction {
    signup,
    sharing
  }
}
