/*
 * Builds one JSON batch from the pending items of a ReadingStatistics session and POSTs it as a
 * TaskRunner task. run stamps the session with the local time and the flipped zone offset. It then
 * picks a service, gets its token and builds the URL by session version before writing the body. A
 * missing token or URL ends the run without sending, and network errors are caught, so nothing
 * reports back to the uploader.
 */
package app.articles

import android.net.Uri
import android.text.TextUtils
import app.bridge.MultiplexAdapter
import app.core.TaskRunner
import app.resourcedownload.OnlineViewResource
import app.stats.ReadingStatistics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.net.AuthService
import com.evsanor.dravino.android.core.net.HttpPostConnections
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.DraviNoApp

class EventBatchUploadTask constructor(private val uploader: ArticleEventUploader, private val session: ReadingStatistics) : TaskRunner.ManagedTask() {

    override fun run() {
        if (!session.allItemsReady()) {
            return
        }

        val timeZone = Calendar.getInstance().timeZone
        // Holds the zone offset now in effect, in minutes with its sign flipped: an offset
        // of 7,200,000 gives "-120".
        session.endTime = TimeUnit.MINUTES.convert(timeZone.getOffset(System.currentTimeMillis()).toLong(), TimeUnit.MILLISECONDS).times(-1).toString()
        // startTime carries the current local time, formatted by the session's dateFormat and sent
        // as userCurrentTime.
        session.startTime = session.dateFormat.format(System.currentTimeMillis())

        val frames = JsonArray()
        for (frame in session.pendingItems) {
            frames.add(frame.toJson())
        }

        val payload = JsonObject()

        payload.addProperty("userCurrentTime", session.startTime)
        payload.addProperty("userTimeOffset", session.endTime)
        payload.addProperty("view", session.identifier)

        // Sessions whose identifier is "Book" carry their items under "events", and all others
        // under "frames".
        if (session.identifier == "Book")
            payload.add("events", frames)
        else
            payload.add("frames", frames)

        payload.add("device", ReadingStatistics.DEVICE)
        payload.add("os", ReadingStatistics.OS)
        payload.add("application", ReadingStatistics.APPLICATION)
        payload.add("session", ReadingStatistics.SESSION)

        val requestBody = payload.toString()

        if (TextUtils.isEmpty(requestBody)) return

        val serviceManager = DraviNoApp.getExistingInstance().serviceManager
        val services = serviceManager.services
        // With no services, null goes to the token lookup. Multi-account setups take the first
        // registered service, and the rest take the one named by generalInfo.selectedService.
        val service = if (services.size == 0) {
            null
        } else if (serviceManager.appConfiguration.accountSettings.isMultiAccount) {
            services.values.first()
        } else {
            serviceManager.findByName(serviceManager.generalInfo.selectedService)
        }
        // Get access token for the chosen service
        val token = try {
            AuthService.getToken(service)
        } catch (e: AuthService.TokenRetrievalException) {
            t80.a_2.a.d(e)
            return
        }

        if (TextUtils.isEmpty(token)) return

        // Version 4 posts to the book-events base with the token URL-encoded as a query parameter,
        // and an empty base yields no URL.
        val connectionUrl: String? = if (session.version == 4) {
            val base = OnlineViewResource.bookEventsResource.firstItem
            if (TextUtils.isEmpty(base)) {
                null
            } else {
                MultiplexAdapter.newStringBuilder(base)
                    .append("v1/collect/batch/?accessToken=" + Uri.encode(token)).toString()
            }
        } else {
            OnlineViewResource.onlineViewResource.createViewUrl(service, token, "ReadArticles/Add")
        }

        if (TextUtils.isEmpty(connectionUrl)) return

        var connection: HttpURLConnection? = null
        try {
            connection = HttpPostConnections.openPostConnection(connectionUrl!!)
            val stream = connection.outputStream

            // use closes the writer, which flushes the UTF-8 body before the response is read.
            OutputStreamWriter(stream, "UTF-8").use { writer -> writer.write(requestBody) }

            // Reading responseCode makes HttpURLConnection send the request and wait for the
            // reply, and the value itself is not used.
            connection.responseCode
        } catch (e: MalformedURLException) {
            // Each failure here goes to t80.a_2.a.d and is swallowed, so the batch is not resent.
            t80.a_2.a.d(e)
        } catch (e: ProtocolException) {
            t80.a_2.a.d(e)
        } catch (e: IOException) {
            t80.a_2.a.d(e)
        } finally { // After all this is done, dispose the connection if it still exists.
            if (connection != null) connection.disconnect()
        }
    }
}
