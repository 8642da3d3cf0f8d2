package data

import android.sax.EndTextElementListener
import app.download.LocalIssue

/**
 * Reads the issue id of an issue opened from a folder out of its queue file.
 */
class IssueIdListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.issueId = body
    }
}

/**
 * Reads the name of the title an issue opened from a folder belongs to.
 */
class ParentNameListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.parentName = body
    }
}

/**
 * Reads whether the text flow is turned off for an issue opened from a folder.
 */
class SmartFlowDisabledListener(@JvmField val issue: LocalIssue) : EndTextElementListener {
    override fun end(body: String) {
        issue.smartFlowDisabled = body.trim().toBoolean()
    }
}

/**
 * Reads how the pages of an issue opened from a folder are encrypted.
 */
class EncryptionTypeListener(@JvmField val issue: LocalIssue, @JvmField val kind: Int) : EndTextElementListener {
    override fun end(body: String) {
        issue.encryptionType = body
    }
}
