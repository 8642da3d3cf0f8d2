/*
 * Decides whether the backend can be reached: no connection means false, otherwise the mode flag
 * or either of two pings succeeding means true. Pings run one after another with a longer second
 * timeout and stop at the first success.
 */
package app.api

import app.config.AppConfig
import app.core.NetworkUtils
import logging.Logger
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.exception.ResponseException
import kotlin.math.max

class NetworkPinger(appConfiguration: AppConfig) {

    // when set, a connected network counts as reachable without pinging
    private val pingEnabled = appConfiguration.appMode.bypassPing

    fun isReachable(timeout: Int, service: Service?): Boolean {

        if (!NetworkUtils.isConnected()) {
            return false
        }

        // Offline services get at least 1000 and then 5000, so a timeout of 500 becomes 1000 then
        // 5000; other services use the given timeout and then 30000.
        val shortTimeout = service?.isOffline == true
        val actualTimeout = if (shortTimeout) {
            max(timeout, 1000)
        } else {
            timeout
        }
        val extraTimeout = if (shortTimeout) {
            5000
        } else {
            30000
        }

        return pingEnabled || pingService(actualTimeout, service) || pingService(extraTimeout, service)
    }

    companion object {

        fun pingService(timeout: Int, service: Service?): Boolean {
            val request = NdRequest("ping", false)

            request.sendServiceInfo = false
            request.sendClientInfo = false

            try {
                request.executeRequest(service, null, timeout, timeout)

                return true
            } catch (error: ResponseException) {
                Logger.reportError(error)
                return true
            } catch (error: Exception) {
                Logger.reportError(error)
                return false
            }
        }
    }
}
