package app.issuedate

import android.widget.TextView

import androidx.concurrent.futures.CallbackToFutureAdapter

import app.bundles.toConnectionError

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.dravino.android.view.CalendarView

import app.bundles4.BundleStore
import app.layout3.OemOrderFragment
import app.issues.IssueCalendarViewModel
import filterrow.RegionFilterRow
import app.articles.preview.ArticleViewHelper

import ch.laregione.app.R

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred

/**
 * Function1 that serves several callback sites; [mode] selects which one runs.
 */
class IssueDateLambda(
    private val mode: Int,
    private val field1: Any?,
    private val field2: Any?,
) : Function1<Any?, Unit> {
    /**
     * Runs one of four callbacks chosen by mode, casting field1 and field2 to the types that
     * callback expects; a wrong pairing fails with a ClassCastException.
     */
    override fun invoke(param: Any?) {
        when (mode) {
            // Completes the future with the outcome of the finished deferred
            0 -> {
                val isCancelled = param as Throwable?
                val it = field1 as CallbackToFutureAdapter.Completer<Any?>
                // A null throwable means the deferred finished normally, so only then is reading
                // its completed value valid.
                if (isCancelled != null) {
                    // Cancellation is reported as a cancelled future rather than a failed one, so
                    // callers see isCancelled instead of an exception.
                    if (isCancelled is CancellationException) {
                        it.setCancelled()
                    } else {
                        it.setException(isCancelled)
                    }
                } else {
                    val flowCollector = field2 as Deferred<*>
                    // getCompleted is only legal once the deferred is done; this branch relies on
                    // being called from its completion handler.
                    it.set(flowCollector.getCompleted())
                }
            }
            // Publishes a connection error while the products state is still the observed one
            1 -> {
                val throwable = param as Throwable?
                val e = field1 as BundleStore
                // The error is published only if the state still holds the value captured in
                // field2; a newer value means a later load replaced it and the error is dropped.
                if (e.productsState.value == field2) {
                    // A null throwable here throws, so this mode must only be called with a
                    // failure.
                    val a = throwable!!.toConnectionError(e.context)
                    e.productsState.onNext(a)
                }
            }
            // OemOrderFragment issue date binding callback
            2 -> {
                val s = field1 as OemOrderFragment
                // The calendar is refreshed before the thumbnail and label are rebound, and each
                // view lookup is skipped when the fragment has no view.
                s.view?.findViewById<CalendarView>(R.id.calendar_view)?.refresh()
                val subscription = s.subscription
                val e = field2 as IssueCalendarViewModel
                // The picked date is the form's from now on (the order, the listen button, the saved state).
                s.issueDate = e.newspaper.issueDate
                // The row is built with FilterMode.All, so no region filter narrows the thumbnail.
                val a = RegionFilterRow(e.newspaper, subscription, e.searchText, e.loadAttempts, e.retryCount, NewspaperFilter.FilterMode.All)
                s.view?.findViewById<OrderThumbnailView>(R.id.thumbnailView)?.bind(a)
                s.view?.findViewById<TextView>(R.id.issue_date)?.text = e.formatDateLabel()
            }
            // Shows the publication title together with the received label
            else -> {
                val label = param as String?
                if (label != null) {
                    val title = (field1 as Publication).title
                    ArticleViewHelper.setTextAndLogo(field2 as TextView, title, label)
                }
            }
        }
    }
}
