package events

import app.download.Issue

/**
 * Wraps a single issue; equals is not overridden, so instances compare by identity.
 */
class IssueEvent(val item: Issue) {
    /** The same as [item]. */
    val issue: Issue
        get() = item
}
