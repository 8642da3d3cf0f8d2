/*
 * Fetches issue dates for several publications in one blocking get-multiple-issue-dates request,
 * paged by a skip offset. It builds the XML parameter fragment and attaches two listeners that
 * share a ValueHolder to each date element. It then runs the request for the key's service and
 * returns the collected dates sorted with IssueDateComparator(3).
 */
package app.catalog3

import android.text.TextUtils
import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.publications.model.Section
import app.core.ValueHolder
import app.download.IssueDateTextListener
import app.download.LibraryXmlListener
import sorting.IssueDateComparator
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

class MultiIssueDatesTask(
    private val cids: List<String>,
    private val endDate: Ref.ObjectRef<Date>,
    private val limited: Boolean,
    private val owner: LatestIssuesRepository,
    private val skip: Int,
    private val key: Pair<Service, String>
) : Callable<List<IssueDateInfo>?> {

    override fun call(): List<IssueDateInfo> {
        val endDate = this.endDate.element
        val pageSize = if (limited) owner.pageSize else 0
        val service = key.first
        // All CIDs are joined with commas into one tag, and an empty list gives <CIDs></CIDs>.
        var extraContent = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>"
        if (pageSize > 0) {
            // The end date is sent only when paging is on. With pageSize 0 it is left out even if
            // set, and unlike IssueDatesTask no local date filter follows.
            if (endDate != null) {
                extraContent =
                    extraContent + "<end-date>" + SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.US
                    ).format(endDate).toString() + "</end-date>"
            }
            extraContent = "$extraContent<page-size>$pageSize</page-size>"
        }
        // skip is always appended. For example, cids [A, B], pageSize 10, skip 20 and no end date
        // give <CIDs>A,B</CIDs><page-size>10</page-size><skip>20</skip>.
        extraContent = "$extraContent<skip>$skip</skip>"
        val dates = ArrayList<IssueDateInfo>()
        val holder = ValueHolder<IssueDateInfo>()
        val request =
            NdRequest("get-multiple-issue-dates", false).apply {
                this.extraContent = extraContent
            }
        val date = request.responseElement.getChild("date")
        // The start listener gets the output list and the end-text listener the same holder. Both
        // are attached before execute, so they are in place for its response.
        date.setStartElementListener(LibraryXmlListener(1, holder, dates))

        date.setEndTextElementListener(IssueDateTextListener(holder, 1))
        request.execute(service, null)

        Collections.sort(dates, IssueDateComparator(3))

        return dates
    }
}
