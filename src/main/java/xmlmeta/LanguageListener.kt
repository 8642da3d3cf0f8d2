package xmlmeta

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads the language of an issue opened from a folder out of its queue file.
 */
class LanguageListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.languageName = body
    }
}
