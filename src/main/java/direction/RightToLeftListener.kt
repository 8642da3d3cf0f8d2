package direction

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads whether the pages of an issue opened from a folder run right to left.
 */
class RightToLeftListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.rightToLeft = body.trim().toBoolean()
    }
}
