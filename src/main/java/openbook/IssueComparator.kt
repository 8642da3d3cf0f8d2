/*
 * A Comparator whose mode is set by kind: 0 orders Issue objects newest first, and any other value
 * orders reflection Field objects by name.
 */
package openbook

import app.download.Issue
import java.lang.reflect.Field

class IssueComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return when (kind) {
            0 -> {
                // Newest first: opened time, then created time, read time and issue date
                val f = first as Issue
                val s = second as Issue
                val fo = f.openedTime
                val so = s.openedTime
                // The arguments are reversed here and below, so a larger time gives a negative
                // result and that issue sorts first.
                var result = so.compareTo(fo)
                // Created time breaks a tie only if at least one issue has been opened; if both
                // opened times are 0, the comparison goes straight to read time.
                if (result == 0 && (fo != 0L || so != 0L)) {
                    result = s.getCreatedTime().compareTo(f.getCreatedTime())
                }
                if (result == 0) {
                    val firstDate = f.issueDate
                    val secondDate = s.issueDate
                    // Read time counts only when it is positive. Example: f has readTime 5, and s
                    // has readTime 0 with createdTime 3, so 3.compareTo(5) is negative and f sorts
                    // first.
                    val firstTime = if (f.readTime > 0) f.readTime else f.getCreatedTime()
                    val secondTime = if (s.readTime > 0) s.readTime else s.getCreatedTime()
                    result = secondTime.compareTo(firstTime)
                    // Issue date is the last tie-breaker and is used only when both dates are
                    // non-null.
                    if (result == 0 && secondDate != null && firstDate != null) {
                        result = secondDate.compareTo(firstDate)
                    }
                }
                result
            }
            else ->
                compareValues((first as Field).name, (second as Field).name)
        }
    }

}
