package items

import android.net.Uri

/**
 * Builds the URL of a thumbnail image at the size it is shown ("width" query parameter), and the
 * cache key that keeps one cached image per item and size.
 */
class ImageUrlBuilder {

    /** [key] names the item in the cache; [viewportSize] is the shown width in pixels (0: as served). */
    class Options(
        @JvmField val key: String? = null,
        @JvmField val viewportSize: Int = 0
    )

    /** The image URL at the requested width, or null for an empty URL. */
    fun buildUrl(url: String?, options: Options): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        if (options.viewportSize <= 0) {
            return url
        }
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("width", options.viewportSize.toString())
            .build().toString()
    }

    /**
     * The image URL at the requested width and its cache key: the item key (the URL when there is
     * none) with the width. Null for an empty URL.
     */
    fun buildUrlWithKey(url: String?, options: Options): Pair<String, String>? {
        val sized = buildUrl(url, options) ?: return null
        val key = (options.key ?: url!!) + "@" + options.viewportSize
        return Pair(sized, key)
    }
}
