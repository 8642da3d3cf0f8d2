package imaging

import app.image.coverImageModel
import com.bumptech.glide.load.model.GlideUrl

/** Glide models of the images the service's image server makes (covers and pages). */
object ImageRequestInfo {
    /**
     * The model of the image at [host] with the request [query] (for example
     * "?cid=abcd&date=20240101&width=240"); null, so that no image loads, without a host.
     */
    @JvmStatic
    fun buildQueryString(host: String?, query: String): GlideUrl? =
        if (host.isNullOrEmpty()) null else coverImageModel(host, query)
}
