/*
 * Subclasses get an IssueEvent handler from the EventBus, attached to subscription at
 * construction. The handler reads the issue's cid and date, unregisters the issue, and opens that
 * newspaper through NewspaperOpener using the current BaseActivity.
 */
package app.webviewer

import app.cache.EventBus
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import events.IssueEvent
import openbook.NewspaperOpener
import openbook.OrderController

abstract class NewspaperInfoController : BaseController() {
    init {
        subscription.c(EventBus.observe(IssueEvent::class.java).g(n10.a_2.b).h { event ->
            val cid = event.issue.cid
            val date = event.issue.issueDate
            event.issue.unregister()

            val newspaperInfo = NewspaperInfo.create(cid, date)
            val options = OrderController.OpenOptions(newspaperInfo)
            NewspaperOpener.loadAndOpen(activityAsBase, options, null)
        })
    }
}
