/*
 * Identifies one issue page by date, slug and page number, all strings.
 */
package app.article3

data class IssuePageKey(val issueDate: String, val issueSlug: String, val pageNumber: String) {

  override fun toString(): String =
    "RichMediaVideoData(issueDate=$issueDate, issueSlug=$issueSlug, pageNumber=$pageNumber)"
}
