/*
 * Fetches the issue dates of one publication as a blocking Callable. It builds an XML fragment of
 * request parameters and sends a get-issue-dates request for the key's service. It then collects
 * the parsed date elements into a list. Two listeners on each date element share one ValueHolder,
 * and the start listener also receives the output list. The result is sorted and, when an end date
 * is set, trimmed to dates on or before it.
 */
package app.catalog3

import app.api.IssueDateListener
import app.api.NdRequest
import com.applovin.impl.IssueDateComparator
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.publications.model.Section
import app.core.ValueHolder
import app.download.IssueXmlListener
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

class IssueDatesTask(
    private val cids: List<String?>,
    private val key: Pair<Service, String>,
    private val limited: Boolean,
    private val owner: LatestIssuesRepository,
    private val endDate: Ref.ObjectRef<Date>
) : Callable<List<IssueDateInfo>?> {

    override fun call(): List<IssueDateInfo> {
        // Only the first CID is sent. cids.first() throws on an empty list, and a null first entry
        // is written into the tag as the text null.
        val cid = cids.first()
        val service = key.first
        // pageSize is 0 when not limited, and then the limit tag below is left out.
        val pageSize = if (limited) owner.pageSize else 0
        val endDate = endDate.element
        // The end date is formatted as yyyy-MM-dd in Locale.US, so the digits stay ASCII whatever
        // the device locale.
        var extraContent = "<CID>$cid</CID>".run {
            if (endDate != null) {
                this + "<end-date>" + SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                ).format(endDate).toString() + "</end-date>"
            } else {
                this
            }
        }
        extraContent += "<format>simple</format>"

        // For example, cid A1 with no end date and pageSize 20 gives
        // <CID>A1</CID><format>simple</format><limit>20</limit>.
        if (pageSize > 0) {
            extraContent += "<limit>$pageSize</limit>"
        }

        var dates = ArrayList<IssueDateInfo>()
        val holder = ValueHolder<IssueDateInfo>()
        val request = NdRequest("get-issue-dates", false).apply {
            this.extraContent = extraContent
        }
        // Both listeners are attached before execute runs the request, so they are in place when
        // its response is handled.
        val date = request.responseElement.getChild("date")
        date.setStartElementListener(IssueDateListener(holder, dates))
        date.setEndTextElementListener(IssueXmlListener(holder, 2))
        request.execute(service, null)

        // Sorting happens before the end-date filter, and filterTo keeps that order.
        Collections.sort(dates, IssueDateComparator(2))

        // Drop issues published after the requested end date
        if (endDate != null) {
            // filterTo builds a new ArrayList. A date equal to the end date is kept, because only
            // dates for which after() is true are removed.
            dates = dates.filterTo(ArrayList()) {
                !it.date.after(endDate)
            }
        }

        return dates
    }
}
