package app.catalog3

import app.DraviNoApp
import app.catalog2.CatalogCache as CatalogHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.library.db.MyLibraryItemDbAdapter
import app.config.DeviceId
import app.download.Issue
import app.api.NdRequest as ServiceRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

/**
 * A [Callable] that runs one of several predefined tasks and returns its result.
 *
 * @param taskInput Input for the task.
 * @param operationType The type of task to run:
 * - 0: load the catalog of the default service
 * - 1: renew the download license of an issue, update its expiration date, screenshot and
 *   text-to-speech states and save it
 * - 2: run a provided [Runnable]
 * - default/else: get the advertising id
 */
class BackgroundTaskCallable(private val taskInput: Any?, private val operationType: Int) :
    Callable<Any?> {

    override fun call(): Any? {
        return when (operationType) {
            0 -> CatalogHolder.getOrCreateCatalog(
                DraviNoApp.getExistingInstance().serviceManager.defaultService,
                false
            ).load()
            1 -> {
                val issue = taskInput as Issue
                // Expiration dates in the response are read as UTC timestamps with milliseconds
                // and a literal 'Z'.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")

                val request = ServiceRequest("renew-download-license", true)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The issue date is sent as a day only, for example 2020-03-05; a null date makes
                // format throw.
                val date = dateFormat.format(issue.issueDate ?: "")
                request.extraContent = "<CID>${issue.cid}</CID><issueDate>$date</issueDate>"
                request.execute(
                    DraviNoApp.getExistingInstance().serviceManager.getService(issue.serviceName),
                    null
                )
                val response = request.response
                // The request is read synchronously after send, so this task must run off the main
                // thread.
                issue.expirationDate = sdf.parse(response.getChild("expiration-date").value)
                // A positive maximum screenshot count sets the icon state to 0, zero or less sets
                // it to 1; a non-numeric value leaves it unchanged.
                response.getChild("max-screenshot").value.toIntOrNull()?.let { screenshotIconState ->
                    issue.screenLockOverride = if (screenshotIconState > 0) 0 else 1
                }
                // TTS-enable follows the same rule: positive gives 0, otherwise 1, non-numeric
                // leaves it unchanged.
                response.getChild("TTS-enable").value.toIntOrNull()?.let { listenIconState ->
                    issue.listenIconState = if (listenIconState > 0) 0 else 1
                }
                // The updated issue is stored before it is returned.
                MyLibraryItemDbAdapter.save(issue)
                issue
            }
            2 -> {
                (taskInput as Runnable).run()
                null
            }
            else -> {
                val holder = taskInput as DeviceId
                // Returns the advertising id for the context held by the DeviceId.
                AdvertisingIdClient.getAdvertisingIdInfo(holder.context).id
            }
        }
    }
}
