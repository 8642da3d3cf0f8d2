package app.image

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide model of a cover image, given as the base URL and its query (as CoverUrlBuilder.splitUrl
 * returns them, e.g. "https://host/cover" and "?cid=abcd&date=20240101&width=240&ticket=..."). The
 * cache key leaves out the access ticket, which changes between sessions, so a cover is not
 * downloaded again for every new ticket.
 */
fun coverImageModel(baseUrl: String, query: String): GlideUrl = CoverImageUrl(baseUrl, query)

private class CoverImageUrl(baseUrl: String, query: String) : GlideUrl(baseUrl + query) {
    private val key: String = query
        .split('&', '?')
        .filter { it.isNotEmpty() && !it.startsWith("ticket=") }
        .let { parts -> if (parts.isEmpty()) baseUrl else baseUrl + parts.joinToString("&", prefix = "?") }

    override fun getCacheKey(): String = key

    override fun equals(other: Any?): Boolean = other is CoverImageUrl && other.key == key

    override fun hashCode(): Int = key.hashCode()
}
