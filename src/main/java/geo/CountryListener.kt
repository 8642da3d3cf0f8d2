package geo

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads the country of an issue opened from a folder out of its queue file.
 */
class CountryListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.country = body
    }
}
