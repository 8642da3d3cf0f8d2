/*
 * Routes the result of an issue request: a loaded issue opens the issues screen from the
 * fragment's activity, and a failure opens the trial issues flow through the fragment's dialog
 * router.
 */
package app.player

import app.DraviNoApp
import app.core.OrderHelper
import com.evsanor.dravino.android.core.GetIssuesResponse

class IssueRouterCallback(
    val host: RadioFragment,
    val appHolder: DraviNoApp,
) : OrderHelper.IssueResponseListener {

    override fun onIssueLoaded(response: GetIssuesResponse) {
        // The !! throws if the fragment is no longer attached to an activity when the response
        // arrives.
        appHolder.router.openIssues(host.activity!!, response)
    }

    override fun onIssueFailed(response: GetIssuesResponse) {
        // Without a dialog router, the failure is dropped silently.
        val dialogRouter = host.dialogRouter ?: return
        // false is passed as the third argument each time.
        appHolder.router.openTrialIssues(dialogRouter, response, false)
    }
}
