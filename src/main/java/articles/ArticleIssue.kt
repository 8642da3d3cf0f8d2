package articles

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Issue ids are the publication's four-character id followed by the issue date.
 */
object ArticleIssue {

    /** The date of the issue an id names, or null when the id holds no date. */
    @JvmStatic
    fun parseDate(issueId: String?): Date? {
        if (issueId == null || issueId.length <= 4) {
            return null
        }
        val datePart = issueId.substring(4).trim('-', '_', ' ')
        for (pattern in arrayOf("yyyyMMdd", "yyyy-MM-dd", "yyyy_MM_dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(datePart)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return null
    }
}
