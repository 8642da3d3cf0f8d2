/*
 * Passes each OkHttp HttpLoggingInterceptor message to t80.a_2.a, calling n with "HTTP" first.
 */
package app.logging

class HttpLogger : okhttp3.logging.HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        t80.a_2.a.n("HTTP")
        t80.a_2.a.i(message)
    }
}
