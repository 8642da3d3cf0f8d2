/*
 * Performs one blocking XML POST for an ActivationRequest and turns the reply into a Response. The
 * call checks the activation, requires a usable network and picks a server URL. It then fills an
 * XML envelope with optional client info and authentication, sends it through the client's OkHttp
 * client and parses the reply's response node. Precondition failures and errors from executing the
 * call are thrown to the caller, while a null server URL and any failure while reading or parsing
 * the body come back as an ErrorResult.
 */
package app.request2

import android.net.Network
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.text.TextUtils.htmlEncode
import app.dq.ActivationRequest
import app.dq.ErrorResult
import app.dq.Response
import app.dq.SuccessResult
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.Callable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.runtime.DeviceInfo
import timber.log.Timber
import xml.CatalogNode

class NetworkRequestTask(
    val client: NetworkClient,
    val request: ActivationRequest,
    val url: String?
) : Callable<Response> {

    @Throws(IOException::class)
    override fun call(): Response {
        // Tags this thread's sockets so TrafficStats can attribute the traffic.
        TrafficStats.setThreadStatsTag(1)

        // An active request fails unless its activation exists and is marked valid.
        if (request.isActive && request.activation?.isValid != true)
            throw IllegalArgumentException("Service is not valid")

        val connectivityManager = client.session.connectivityManager
        val activeNetworkInfo: Network? = connectivityManager.activeNetwork
        // A missing active network counts as no connection. So does one whose capabilities are
        // unknown or include none of the Wi-Fi, cellular, Ethernet or Bluetooth transports.
        if (activeNetworkInfo == null || connectivityManager.getNetworkCapabilities(activeNetworkInfo)?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            } != true) {
            throw IOException("No network connection")
        }

        // Precedence: an explicit non-empty url, then the activation's non-empty serverUrl, then
        // the current entry of the server list passed through settings.translate.
        val serverUrl =
            if (!url.isNullOrEmpty()) {
                url
            } else if (!request.activation?.serverUrl.isNullOrEmpty()) {
                request.activation?.serverUrl
            } else {
                // Wait until the running task has finished before resolving the server URL
                synchronized(client.settings) {
                    // Each wait releases the lock and lasts at most 60 seconds, or less if
                    // something notifies the settings object. The flag is re-checked after every
                    // wakeup, so this blocks for as long as isRunning stays true. An interrupt is
                    // only logged and the loop goes on.
                    while (client.settings.isRunning) {
                        try {
                            (client.settings as java.lang.Object).wait(60000L)
                        } catch (t: InterruptedException) {
                            Timber.d(t)
                        }
                    }
                }

                // A missing entry becomes an empty string before translation.
                val url = client.serverUrls.urls[client.serverUrls.index] ?: ""
                client.settings.translate(url)
            }

        if (serverUrl == null)
            // A null URL is returned as an error result rather than thrown.
            return Response(ErrorResult(IOException("No server url")))

        val builder = Request.Builder()
            .url(serverUrl)

        val info: DeviceInfo = client.deviceInfo
        val pushId: String = client.pushId
        val locale: Locale = client.locale
        val packageName: String = client.packageName

        // Verified requests get a client-info block describing the device, locale, package and
        // push token. Both templates leave two %s slots, which are filled below with the request
        // type and the inner body.
        val template = if (request.isVerified) {
            "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<client-info>" +
                    "<software>PRAndroid</software>" +
                    "<version>${htmlEncode(info.version)}</version>" +
                    "<app-version>${htmlEncode(info.appVersion)}</app-version>" +
                    "<client-type>PC</client-type>" +
                    "<client-subtype>Tablet</client-subtype>" +
                    "<system-manufacturer>${htmlEncode(info.manufacturer)}</system-manufacturer>" +
                    "<system-model>${htmlEncode(info.model)}</system-model>" +
                    "<installkey1>${htmlEncode(info.installKey)}</installkey1>" +
                    "<client-locale-language>${htmlEncode(locale.language)}</client-locale-language>" +
                    "<client-locale-country>${htmlEncode(locale.country)}</client-locale-country>" +
                    "<client-locale-variant>${htmlEncode(locale.variant)}</client-locale-variant>" +
                    "<application-id>${htmlEncode(packageName)}</application-id>" +
                    "<default-service-name>${htmlEncode(info.defaultServiceName)}</default-service-name>" +
                    "<device-token>${htmlEncode(pushId)}</device-token>" +
                    "</client-info>" +
                    "<request id='0' type='%s'>%s</request>" +
                    "</nd>"
        } else {
            "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<request id='0' type='%s'>%s</request>" +
                    "</nd>"
        }

        val actual = (StringBuilder().run {
            // Active requests prepend the service name and authentication. Text fields are
            // HTML-escaped, while the activation number, client number and requestBody go in as
            // they are.
            if (request.isActive) {
                append("<service-name>")
                    .append(htmlEncode(request.activation?.serviceName))
                    .append("</service-name>")
                    .append("<authentication>")
                    .append("<user-name>")
                    .append(htmlEncode(request.activation?.userName))
                    .append("</user-name>")
                    .append("<activation-number>")
                    .append(request.activation?.activationNumber)
                    .append("</activation-number>")
                    .append("<client-number>")
                    .append(info.clientNumber)
                    .append("</client-number>")
                    .append("</authentication>")
            }
            append(request.requestBody)
            toString()
        }).let {
            // For example, type T and inner body <a/> give <request id='0'
            // type='T'><a/></request>.
            template.format(request.type, it)
        }

        val body = actual.toRequestBody("text/xml".toMediaType())
        builder.method("POST", body)
        val request: Request = builder.build()
        // execute() blocks this thread, and an IOException from it escapes call() instead of
        // becoming an ErrorResult.
        val response = client.httpClient.newCall(request).execute()

        return try {
            val inputStream = response.body?.source()?.inputStream()
            val root = CatalogNode().apply { parse(InputStreamReader(inputStream)) }
            val responseNode = root.getChild("response")
            Response(SuccessResult(responseNode))
        } catch (ex: Exception) {
            Timber.d(ex)
            Response(ErrorResult(ex))
        } finally {
            // Closing in finally releases the response whether parsing succeeded or failed.
            response.close()
        }
    }
}
