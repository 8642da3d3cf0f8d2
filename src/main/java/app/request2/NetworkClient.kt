/*
 * Builds one OkHttp client with 30-second connect, read and write timeouts and body-level logging,
 * and keeps the device, locale and server settings that NetworkRequestTask reads when it sends a
 * request. fetch wraps such a task in an RxJava Single on the io scheduler, so the blocking call
 * runs only when subscribed and off the caller's thread.
 */
package app.request2

import android.content.Context
import com.google.android.gms.security.ProviderInstaller
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.logging.HttpLogger
import app.dq.ActivationRequest
import app.dq.Response
import app.network.ConnectivityHolder
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.runtime.DeviceInfo
import app.runtime.ProcessHelper
import timber.log.Timber

class NetworkClient(
    context: Context,
    val settings: ProcessHelper,
    val session: ConnectivityHolder,
    val serverUrls: ServerList,
    val deviceInfo: DeviceInfo,
    val pushId: String,
    val locale: Locale,
    val packageName: String,
    logger: HttpLogger
) {
    val httpClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)

        val loggingInterceptor = HttpLoggingInterceptor(logger).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        builder.interceptors().add(loggingInterceptor)

        httpClient = builder.build()

        // Probes for a TLS SSLContext. Only if that algorithm is missing does it ask Google Play
        // services to install a provider, and every failure here is logged and ignored.
        try {
            SSLContext.getInstance("TLS")
        } catch (t: NoSuchAlgorithmException) {
            Timber.d(t)
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (t: Exception) {
                Timber.tag("ProvideInstaller")
                Timber.d(t)
            }
        }
    }

    companion object {
        @JvmStatic
        fun fetch(client: NetworkClient, request: ActivationRequest): Single<Response> {
            // With a null url, the task takes its server from the activation or the server list.
            return Single.fromCallable(NetworkRequestTask(client, request, null))
                .subscribeOn(Schedulers.io())
        }
    }
}
