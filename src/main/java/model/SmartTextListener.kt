package model

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads whether the text (smart) view is enabled for an issue opened from a folder.
 */
class SmartTextListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.enableSmart = body.trim().toBoolean()
    }
}
