/*
 * Supplies Glide with an InputStream for a model whose URL comes from a reactive source: loadData
 * maps the emitted string to the body of an opened HttpURLConnection and passes the stream or the
 * error to Glide's callback. The connection, the stream and the observer are kept in fields, so
 * cleanup can later dispose the observer, disconnect and close the stream. Cancel only sets a flag
 * and disposes the observer.
 */
package caldavo

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.evsanor.dravino.android.core.analytics.customprofiles.GeoConsumerAdapter
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpUrlFetcher(private val model: RxUrlLoadModel) : DataFetcher<InputStream> {

    private var connection: HttpURLConnection? = null
    private var inputStream: InputStream? = null
    /**
     * Checked once the connection is up; if it is set by then, the mapping yields null instead of
     * a stream.
     */
    private var cancelled = false
    /**
     * Set only after loadData has subscribed, so a cancel before that point disposes nothing.
     */
    private var disposable: io.reactivex.internal.observers.BiConsumerSingleObserver<InputStream?>? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        disposable?.let { v00.b_2.dispose(it) }

        connection?.disconnect()
        // Nulling each field makes a second cleanup call do nothing.
        connection = null

        inputStream?.let {
            try {
                it.close()
            } catch (e: IOException) {
                t80.a_2.a.d(e)
            }
        }
        inputStream = null
    }

    override fun cancel() {
        cancelled = true
        disposable?.let { v00.b_2.dispose(it) }
    }

    override fun getDataSource(): com.bumptech.glide.load.DataSource {
        return com.bumptech.glide.load.DataSource.REMOTE
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {

        val source = model.source

        // Resolves the URL emitted by the source and opens the connection on subscription
        val mapped: q00.r_2<InputStream?> = e10.r_2(source, GeoConsumerAdapter(1) { url: Any? ->
            val urlConnection = URL(url as String).openConnection() as HttpURLConnection
            connection = urlConnection
            // Both timeouts are in milliseconds, so each is 30 seconds.
            urlConnection.connectTimeout = 30000
            urlConnection.readTimeout = 30000
            urlConnection.useCaches = false
            urlConnection.doInput = true
            urlConnection.instanceFollowRedirects = true
            urlConnection.connect()

            // Stored before the response code is checked, so cleanup still closes it when a
            // non-200 response throws.
            inputStream = urlConnection.inputStream
            if (!cancelled) {
                val responseCode = urlConnection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Without a content encoding, the declared length matches the body, so the
                    // stream is wrapped with that length. An encoded body, such as a gzip one, is
                    // passed through as it is.
                    if (TextUtils.isEmpty(urlConnection.contentEncoding)) {
                        val contentLength = urlConnection.contentLength
                        com.bumptech.glide.util.ContentLengthInputStream.obtain(urlConnection.inputStream, contentLength.toLong())
                    } else {
                        urlConnection.inputStream
                    }
                } else {
                    // Any status other than 200 fails, for example 404 or a 304, and the code and
                    // message are kept for the caller.
                    throw HttpException(urlConnection.responseMessage, responseCode)
                }
            } else {
                null
            }
        }) as q00.r_2<InputStream?>

        // A null stream counts as a failure, and whatever throwable is present gets wrapped in an
        // Exception for Glide.
        val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<InputStream?>(BiCallbackAdapter { result, error ->
            val stream = result as InputStream?
            val throwable = error as Throwable?
            if (stream != null) callback.onDataReady(stream) else callback.onLoadFailed(Exception(throwable))
        })
        mapped.c(observer)
        disposable = observer
    }

}
