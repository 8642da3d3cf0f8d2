/*
 * A data class describing one typeface lookup, so requests with equal fields are equal and hash
 * alike.
 */
package app.font

data class TypefaceRequest(
        val fontFamily: FontFamily?,
        val fontWeight: FontWeight,
        val fontStyle: FontStyle,
        val fontSynthesis: FontSynthesis,
        val resourceLoaderCacheKey: Any?
)
