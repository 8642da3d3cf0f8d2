/*
 * OkHttp interceptor that adds JSON accept and content-type headers, the default locale's language
 * and the device user agent to each outgoing request. It then logs the resulting headers and
 * passes the request on down the chain.
 */
package teldaren

import com.evsanor.dravino.android.core.net.RestRequest
import app.config.DeviceId
import t80.a_2
import okhttp3.Response
import okhttp3.Interceptor
import okhttp3.Request
import java.util.Locale

class HeaderInterceptor(val generalInfo: DeviceId) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request.Builder = chain.request().newBuilder()

        with(request) {
            // addHeader appends, so a header already set on the request stays beside the new
            // value.
            addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
            addHeader("Accept-Language", RestRequest.getAcceptLanguage(Locale.getDefault()))
            addHeader("Content-Type", "application/json")
            addHeader("User-Agent", generalInfo.userAgent)
        }

        val newRequest = request.build()

        a_2.a.i("headers\n" + newRequest.headers)

        return chain.proceed(newRequest)
    }
}
