package app.core

import com.evsanor.dravino.android.core.GetIssuesResponse

/** Takes the issues answer a dialog option chose to go on with. */
interface IssueLoader {
    /** [response] is the issues answer; [cached] when it came from the stored copy rather than the server. */
    fun onIssuesLoaded(response: GetIssuesResponse, cached: Boolean)
}
