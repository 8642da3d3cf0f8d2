/*
 * Shared function that wraps a string with Pattern.quote, so its regex metacharacters match
 * literally.
 */
package app.articles.preview

import java.util.regex.Pattern

class RegexQuoter private constructor() : (String) -> String {

    override fun invoke(source: String): String {
        return Pattern.quote(source)
    }

    companion object {
        val instance = RegexQuoter()
    }
}
