// Stands in for kotlin.text's StringsKt (the shrunk build's string helpers) under the name app/oauth/OAuthDialog calls; hands on to the stdlib.
package app.text

object StringSplitUtils {

    /** Whether [text] contains [other], ignoring case when asked. */
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
