package preview

import app.download.Issue

/**
 * The preview the order form shows for the selected issue: the copy of it the library already
 * holds, or none when it was never downloaded.
 */
data class IssuePreview(val issue: Issue?)
