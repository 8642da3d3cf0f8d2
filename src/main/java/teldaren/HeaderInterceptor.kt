package teldaren

import com.evsanor.dravino.android.core.net.RestRequest
import app.config.DeviceId
import t80.a_2
import u50.b0_2
import u50.s_2
import z50.f_2
import java.util.Locale

/**
 * Adds the same JSON and locale headers, plus the device user agent, to every outgoing request.
 */
class HeaderInterceptor(val generalInfo: DeviceId) : s_2 {

    override fun a(chain: f_2): b0_2 {
        val request = chain.e.b()

        with(request) {
            a("Accept", "application/json, text/javascript, */*; q=0.01")
            // Read on each request, so a change of default locale applies to the next call.
            a("Accept-Language", RestRequest.getAcceptLanguage(Locale.getDefault()))
            a("Content-Type", "application/json")
            a("User-Agent", generalInfo.userAgent)
        }

        val newRequest = request.b()

        // Logs every header value of the outgoing request.
        a_2.a.i("headers\n" + newRequest.c)

        return chain.c(newRequest)
    }
}
