package xmlmeta

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads the certificate an issue opened from a folder is signed with.
 */
class CertificateListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.certificate = body
    }
}
