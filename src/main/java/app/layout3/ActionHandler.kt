/*
 * Runs one of several callbacks, chosen by caseId at construction; invoke casts first, second and
 * the argument to whatever that case needs. Case 0 takes a checked flag: when it is checked and an
 * issue date is set, it subscribes the calendar to issue data, replacing any earlier subscription,
 * and then shows or hides the calendar. Case 1 posts a fallback favorite status and an error text.
 * Case 2 passes a publication list result to NewspapersViewModel, and any other id removes a
 * Runnable from a scheduler's handler.
 */
package app.layout3

import android.view.View
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.FavoriteStatus
import com.evsanor.dravino.android.view.CalendarView
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.Service
import app.issues.IssueCalendarViewModel
import app.issues.CalendarDataHandler
import app.issues.IssueDateSelectionListener
import app.publications.hub.PublicationViewModel
import app.hub.NewspapersViewModel
import app.core.Resource
import app.disposables.DisposableUtils
import app.media.WebViewSslAdapter
import app.observers.CallbackObserver
import io.reactivex.internal.functions.Functions as ObservableDefaults
import app.scheduling.CallbackScheduler
import schedulers.BackgroundSchedulers
import app.uithread.MainThreadScheduler

/**
 * Callback shared by several subscriptions; [caseId] selects the behaviour
 * and how [first] and [second] are used.
 */
class ActionHandler(caseId: Int, first: Any?, second: Any?)
    : (Any?) -> Unit{

    /**
     * Values 0, 1 and 2 have their own branches; every other value, negative ones included, takes
     * the handler-removal branch.
     */
    val caseId: Int =caseId
    val first: Any? =first
    val second: Any? =second

    override fun invoke(p1: Any?) {

        when(caseId){

            // Shows or hides the calendar and loads its issue dates when shown
            0 -> {

                // The casts are unchecked: if p1, first or second has another type than this
                // caseId expects, a ClassCastException is thrown.
                val checked = p1 as Boolean

                val calendar = second as CalendarView
                if (checked) {
                    val viewModel = first as IssueCalendarViewModel
                    // Both the issue date and its date must be set; otherwise nothing is loaded
                    // and only the visibility below changes.
                    if (viewModel.result.issueDate != null && viewModel.result.issueDate.date != null) {

                        val service = viewModel.result.service

                        val searchText = viewModel.result.issueName

                        // The same pair goes to the subject lookup, to observeIssues and to the
                        // selection listener, so all three share one request key.
                        val requestPair = Pair<Service, String>(service, searchText)

                        val cached = viewModel.throttler

                        val subject = cached.getOrCreateSubject(requestPair)

                        cached.observeIssues(requestPair, null)

                        // Disposing the previous observer first keeps repeated checks from
                        // stacking subscriptions that would all write into the calendar.
                        if (viewModel.disposable != null) {
                            DisposableUtils.dispose(
                                viewModel.disposable
                            )
                            viewModel.disposable = null
                        }

                        // Subscribes on the background scheduler and delivers results on the main
                        // thread, where the calendar view is updated.
                        val observable =
                            subject.subscribeOn(BackgroundSchedulers.BACKGROUND).observeOn(MainThreadScheduler.get())

                        val dataHandler =CalendarDataHandler(calendar, viewModel)

                        val calendarObserver = CallbackObserver(  WebViewSslAdapter(5, dataHandler),
                            ObservableDefaults.ON_ERROR_MISSING,
                            ObservableDefaults.EMPTY_ACTION)
                        observable.subscribe(calendarObserver)
                        viewModel.disposable = calendarObserver


                        calendar.setListener(
                             IssueDateSelectionListener(viewModel, requestPair)
                        )
                    }
                }
                // Runs on both paths, so unchecking hides the calendar but leaves the stored
                // subscription in place.
                calendar.setVisibility(if (checked) View.VISIBLE else View.GONE)

            }

            // Favorite status request failed
            1 -> {
                val throwable = p1 as Throwable?

                val viewModel1 = first as PublicationViewModel
                val publication = second as Publication

                // The title falls back to an empty string when it is null.
                viewModel1.favoriteStatus.postValue(
                    FavoriteStatus(
                        publication.isSupplementOnly,
                        publication.title ?: "",
                        false
                    )
                )

                viewModel1.errorMessage.postValue(
                    viewModel1.resourcesManager.getString(R.string.error_contacting_server)
                )

            }

            2 -> {

              val result = p1 as Resource<List<Publication>>

                (first as NewspapersViewModel).updateItemResult(result, second as Pair<Service, String>)
            }

            else -> {
                val throwable = p1 as Throwable?

                (first as CallbackScheduler).handler.removeCallbacks(second as Runnable)
            }
        }
    }
}
