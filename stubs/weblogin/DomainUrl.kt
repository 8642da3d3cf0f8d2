// Stands in for okhttp3.HttpUrl under the shrunk members the tree's inlined Auth0 web logout calls (toBuilder = newBuilder, Builder.appendSegment = adding a path segment, text = the URL string); it holds a served HttpUrl.
package weblogin

import okhttp3.HttpUrl

class DomainUrl(val url: HttpUrl) {

    fun toBuilder(): Builder = Builder(url.newBuilder())

    val text: String
        get() = url.toString()

    override fun toString(): String = text

    class Builder(private val builder: HttpUrl.Builder) {

        /**
         * Adds input[pos, limit) as the next path segment (already percent-encoded or not); with
         * addTrailingSlash an empty segment follows it.
         */
        fun appendSegment(input: String, pos: Int, limit: Int, addTrailingSlash: Boolean, alreadyEncoded: Boolean): Builder {
            val segment = input.substring(pos, limit)
            if (alreadyEncoded) builder.addEncodedPathSegment(segment) else builder.addPathSegment(segment)
            if (addTrailingSlash) builder.addPathSegment("")
            return this
        }

        fun build(): DomainUrl = DomainUrl(builder.build())
    }
}
