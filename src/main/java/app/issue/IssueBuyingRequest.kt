/*
 * Immutable pairing of an issue string with a Service; equality compares both fields.
 */
package app.issue

import com.evsanor.dravino.android.core.Service

internal data class IssueBuyingRequest(public val issueString: String, public val service: Service) {
}
