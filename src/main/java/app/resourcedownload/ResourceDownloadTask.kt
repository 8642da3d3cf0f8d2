/*
 * Downloads and unpacks the resources in OnlineViewResource.registry when they are newer than the
 * recorded version or not yet present, holding the registry lock for the whole run. The result of
 * BaseUrlLoader.loadBaseUrls picks the source. When it is true, each URL is fetched over HTTP;
 * when it is false or throws, a file with the same name is read from the app's "resources/"
 * assets. For each resource, the first URL that yields data is copied to a temp zip, unzipped into
 * the resource directory, and its version saved in the downloader's settings.
 */
package app.resourcedownload

import android.text.TextUtils
import app.api.BaseUrlLoader
import app.api.MediaUrls
import app.core.StorageUtils
import app.files.IoUtils
import app.analytics2.UiHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ResourceDownloadTask(
  private val downloader: ResourceUrlDownloader,
  private val background: Boolean,
) : q00.d_2 {

  /**
   * emitter.b() sits in the outer finally, so it is reached after the early returns as well as
   * after errors.
   */
  override fun b(emitter: z00.c_2.a_2) {
    val downloader = this.downloader
    synchronized(OnlineViewResource.registry) {
      try {
        if (emitter.a()) {
          return
        }
        var numbersBelow10: Boolean
        try {
          numbersBelow10 = BaseUrlLoader.loadBaseUrls(downloader.context, background)
        } catch (th: Throwable) {
          t80.a_2.a.d(th)
          numbersBelow10 = false
        }
        if (!background) {
          try {
            val item = downloader.serviceManager.activeService
            if (item != null) {
              // This runs only for foreground runs with an active service, and its failure does
              // not stop the downloads.
              androidx.work.l_2.m(MediaUrls.thumbnailUrls(item))
            }
          } catch (th2: Throwable) {
            t80.a_2.a.d(th2)
          }
        }
        if (emitter.a()) {
          return
        }
        // emitter.a() is checked again before each resource, so a run can stop between resources
        // but not during one.
        for (resource in OnlineViewResource.registry.values) {
          if (emitter.a()) {
            break
          }
          if (resource.isAvailable) {
            val installed = resource.version
            val available = resource.subtitle
            // A newer available version is downloaded even when a copy already exists
            var updateAvailable = false
            // Versions are compared part by part as integers, and missing or unparsable parts
            // count as 0. For example, "1.2" against "1.10" compares 2 < 10 and flags an update.
            // "2.0" against "1.9" stops at 2 > 1 with no update. "1.2" against "1.2.0" never
            // differs.
            if (!installed.equals(available, ignoreCase = true)) {
              val version1 = installed.split(".")
              val version2 = available.split(".")
              var i = 0
              val maxOf = Math.max(version1.size, version2.size)
              while (true) {
                if (i >= maxOf) {
                  break
                }
                var j = 0
                val k: Int = if (i < version1.size &&
                  !TextUtils.isEmpty(version1[i])
                ) {
                  try {
                    Integer.parseInt(version1[i])
                  } catch (e: NumberFormatException) {
                    t80.a_2.a(e)
                    0
                  }
                } else {
                  0
                }
                if (i < version2.size &&
                  !TextUtils.isEmpty(version2[i])
                ) {
                  try {
                    j = Integer.parseInt(version2[i])
                  } catch (e2: NumberFormatException) {
                    t80.a_2.a(e2)
                  }
                }
                if (k != j) {
                  if (k < j) {
                    updateAvailable = true
                  }
                  break
                }
                i++
              }
            }
            // A resource is skipped only when no newer version exists and it is already
            // downloaded.
            if (!updateAvailable && resource.isDownloaded()) {
              continue
            }
            var urls: List<String>
            // The URLs are copied under the items lock so the loop does not hold that lock during
            // network and disk work.
            synchronized(resource.items) { urls = ArrayList(resource.items) }
            for (item_uri in urls) {
              if (!TextUtils.isEmpty(item_uri)) {
                var urlSourceStream: InputStream? = null
                val statusCode: Int
                val urlconnection: HttpURLConnection?
                if (numbersBelow10) {
                  val connect = URL(item_uri).openConnection() as HttpURLConnection
                  urlconnection = connect
                  statusCode = connect.responseCode
                } else {
                  // Only the last path segment of the URL is used, looked up under "resources/" in
                  // the assets.
                  val itemFile = File(URL(item_uri).file)
                  try {
                    urlSourceStream = downloader.context.assets.open("resources/" + itemFile.name)
                  } catch (e: FileNotFoundException) {
                    t80.a_2.a.c("Unable to find $itemFile")
                  } catch (thr: Throwable) {
                    t80.a_2.a.d(thr)
                  }
                  statusCode = 0
                  urlconnection = null
                }
                // HTTP responses other than 200 and missing assets move on to the next URL. Asset
                // reads reach this check with status 0 and pass only if the stream opened.
                if (statusCode != 200 && urlSourceStream == null) {
                  urlconnection?.disconnect()
                  continue
                }
                // The temp file is named with the resource key as prefix and "zip" as suffix,
                // inside the "temp" cache directory.
                val file = File.createTempFile(
                  resource.key,
                  "zip", StorageUtils.getCacheDir(
                    "temp"
                  )
                )
                try {
                  if (urlconnection != null) {
                    val itemFileStream2 = urlconnection.inputStream
                    try {
                      IoUtils.copyToFile(itemFileStream2, file.absolutePath)
                    } finally {
                      IoUtils.closeQuietly(itemFileStream2)
                      urlconnection.disconnect()
                    }
                  } else {
                    IoUtils.copyToFile(urlSourceStream, file.absolutePath)
                  }
                  IoUtils.unzip(file, resource.getDirectory(), ArrayList<String>())
                } catch (th: Throwable) {
                  try {
                    t80.a_2.a.d(th)
                  } finally {
                    IoUtils.closeQuietly(urlSourceStream)
                    urlconnection?.disconnect()
                    file.delete()
                  }
                  continue
                }
                IoUtils.closeQuietly(urlSourceStream)
                file.delete()
                val key = resource.key
                if (key == "online-view-files" || key == "dialogs") {
                  UiHelper.ensureMainHandler()
                  // After "online-view-files" or "dialogs" change, a WebViewCacheClearer is posted
                  // to the main thread.
                  UiHelper.mainHandler.post(WebViewCacheClearer())
                }
                // The new version is stored in memory and in settings under the resource key. The
                // break means only the first successful URL is used.
                resource.version = resource.subtitle
                downloader.settings.edit().putString(resource.key, resource.version)
                  .apply()
                break
              }
            }
          }
        }
      } catch (th: Throwable) {
        t80.a_2.a.n("ResourceUrlDownloader")
        t80.a_2.a.d(th)
      } finally {
        emitter.b()
      }
    }
  }
}
