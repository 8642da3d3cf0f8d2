package imageloading

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide models for thumbnail images.
 */
object ImageModels {

    /** An image URL Glide caches under [cacheKey] instead of the URL itself. */
    @JvmStatic
    fun cached(url: String, cacheKey: String): GlideUrl = KeyedUrl(url, cacheKey)

    private class KeyedUrl(url: String, private val key: String) : GlideUrl(url) {
        override fun getCacheKey(): String = key

        override fun equals(other: Any?): Boolean = other is KeyedUrl && other.key == key

        override fun hashCode(): Int = key.hashCode()
    }
}
