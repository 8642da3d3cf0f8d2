package model

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads the title of an issue opened from a folder out of its queue file.
 */
class TitleTextListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.title = body
    }
}
