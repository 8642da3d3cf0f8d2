/*
 * Holds the context, service manager and settings that ResourceDownloadTask reads. The task writes
 * each resource's version into these settings under the resource key.
 */
package app.resourcedownload

import android.content.Context
import android.content.SharedPreferences
import app.config.DeviceId
import app.db.tables.EmptyAction
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.analytics.customprofiles.CallbackConsumerAdapter

class ResourceUrlDownloader(
  @JvmField val context: Context,
  info: DeviceId,
  @JvmField val serviceManager: ServiceManager,
) {
  private val TAG: String = ResourceUrlDownloader::class.java.simpleName

  @JvmField
  val settings: SharedPreferences = context.getSharedPreferences("resource_url_downloader_settings", 0)

  @JvmField
  var downloadSubscription: y00.f_2? = null

  init {
    // The value is written only when the stored value differs from info.versionInfo.
    if (settings.getString("LAST_TIME_CHECKED_VERSION", "") != info.versionInfo) {
      androidx.datastore.preferences.protobuf.e_2.m(settings, "LAST_TIME_CHECKED_VERSION", info.versionInfo)
    }
  }

  /**
   * Forgets which version of each resource was downloaded (they belong to the server they came
   * from), so the next [downloadResources] fetches them all again.
   */
  fun clearMappings() {
    val checkedVersion = settings.getString("LAST_TIME_CHECKED_VERSION", "")
    // The version key is read first so it survives clear().
    settings.edit().clear().putString("LAST_TIME_CHECKED_VERSION", checkedVersion).apply()
  }

  fun downloadResources() {
    val current = downloadSubscription
    if (current != null) {
      // Any earlier observer is disposed first, so only the newest run stays attached.
      v00.b_2.dispose(current)
    }
    // This always starts a foreground task, so the thumbnail step runs.
    val completable = z00.c_2(ResourceDownloadTask(this, false))
      .i(n10.a_2.c)
    val observer = y00.f_2(
      EmptyAction(),
      CallbackConsumerAdapter(16) { th: Throwable ->
        t80.a_2.a.n(TAG)
        t80.a_2.a.d(th)
      }
    )
    completable.a(observer)
    downloadSubscription = observer
  }
}
