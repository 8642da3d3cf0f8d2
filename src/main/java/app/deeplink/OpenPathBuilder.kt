/*
 * Finishes the router Uri from the publication-resolve reply. A non-null reply sets the path to
 * "open" with the reply's CID, and an all-digit third path segment adds a date. A JSON-null reply
 * leaves the builder as DeepLinkResolver built it.
 */
package app.deeplink

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonElement
import java.util.regex.Matcher

class OpenPathBuilder(builder: Uri.Builder, matcher: Matcher) : (JsonElement) -> Any {

    val builder: Uri.Builder
    val matcher: Matcher

    init {
        this.builder = builder
        this.matcher = matcher
    }

    override fun invoke(t: JsonElement): Any {
        if (!t.isJsonNull) {
            builder.path("open")
            builder.appendQueryParameter("cid", t.asJsonObject.get("CID").asString)

            if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                builder.appendQueryParameter("date", matcher.group(3))
            }
        }
        return builder.build()
    }
}
