package app.catalog

import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads the issues the catalog's REST answers give with a title ("latestIssue"). */
object IssueParser {

    /** An issue as the catalog lists it with its title: the date it came out. */
    class CatalogIssue(val date: Date)

    /**
     * The issue [json] describes ({"issueDate": "2024-01-05T08:30:00", ...}, read in the device's
     * time zone); null when it has no issue date or the date doesn't parse.
     */
    @JvmStatic
    fun parseIssue(json: JsonObject): CatalogIssue? {
        val value = json.get("issueDate")
        if (value == null || !value.isJsonPrimitive) {
            return null
        }
        val date = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value.asString)
        } catch (e: ParseException) {
            null
        }
        return date?.let { CatalogIssue(it) }
    }
}
