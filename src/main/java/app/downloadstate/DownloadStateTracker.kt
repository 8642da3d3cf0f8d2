package app.downloadstate

import android.app.Activity
import android.view.View
import app.DraviNoApp
import app.cache.EventBus
import app.core.Newspaper
import app.download.Issue
import app.download.MyLibraryCatalog
import app.download3.IssueHolder
import catalog.books.BookRepository
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import events.DownloadEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import s00.a_2 as CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The download state of one thumbnail's item, as the action button shows it: the library issue
 * the item stands for (if any), whether it is ready, downloading, in the cloud or in error, and its
 * progress. A tap on the button hands the current [state] to [action].
 */
class DownloadStateTracker(
    @JvmField val newspaper: Newspaper,
    @JvmField val subscription: CompositeDisposable,
    @JvmField val overlayState: BookRepository?,
    @JvmField val action: Action
) {

    /** What a tap on the button does with the state shown. */
    fun interface Action {
        fun execute(activity: Activity, anchor: View, state: State)
    }

    /** What a tap acts on: the state shown and the library issue, null when the item is not in the library. */
    class State(
        @JvmField val status: NewspaperDownloadProgress.DownloadState,
        @JvmField val issue: Issue?
    )

    /** One update of the button: the state, and whether the item has no library copy at all. */
    class StateUpdate(
        @JvmField val state: NewspaperDownloadProgress.DownloadState,
        @JvmField val isEmpty: Boolean,
        @JvmField val progress: Int
    )

    /** The state the button shows now; kept current by [stateUpdates]. */
    @JvmField
    val state: BehaviorSubject<State> = BehaviorSubject.createDefault(currentState())

    /** Download progress of the library issue in percent, 0 when there is none. */
    val progress: Int
        get() = findIssue()?.getDownloadPercent() ?: 0

    /**
     * The current state at once, then again after every library change or download event and, while
     * a download runs, every second; repeated equal updates are dropped.
     */
    val stateUpdates: q00.l_2<StateUpdate>
        get() {
            val events = Observable.merge(
                Observable.fromPublisher(EventBus.observe(MyLibraryCatalog.ChangeEvent::class.java)),
                Observable.fromPublisher(EventBus.observe(DownloadEvent::class.java)),
                Observable.fromPublisher(EventBus.observe(IssueHolder::class.java)),
                Observable.interval(1, TimeUnit.SECONDS)
            )
            val updates = events.map { update() }
                .startWith(Observable.fromCallable { update() })
                .distinctUntilChanged { a, b -> a.state == b.state && a.isEmpty == b.isEmpty && a.progress == b.progress }
            return object : q00.l_2<StateUpdate>(updates) {}
        }

    /** The library issue this item stands for: the item itself, or the issue of its title and date. */
    fun findIssue(): Issue? {
        val item = newspaper
        if (item is Issue) {
            return item
        }
        val catalog = DraviNoApp.getExistingInstance().myLibraryCatalog ?: return null
        return catalog.findByPrefixAndDate(item.cid, item.issueDate)
    }

    fun currentState(): State {
        val issue = findIssue()
        return State(statusOf(issue), issue)
    }

    private fun update(): StateUpdate {
        val issue = findIssue()
        val status = statusOf(issue)
        state.onNext(State(status, issue))
        return StateUpdate(status, issue == null, issue?.getDownloadPercent() ?: 0)
    }

    companion object {
        /**
         * Error after a failed licence renewal, Ready once downloaded, Downloading while parts are
         * fetched, Stopped for a purchase advice (not bought), Cloud for a bought issue that is not on
         * the device, None when there is no library issue.
         */
        @JvmStatic
        fun statusOf(issue: Issue?): NewspaperDownloadProgress.DownloadState = when {
            issue == null -> NewspaperDownloadProgress.DownloadState.None
            issue.isReading -> NewspaperDownloadProgress.DownloadState.Error
            issue.hasDownloadFlag() -> NewspaperDownloadProgress.DownloadState.Ready
            issue.isInProgress() -> NewspaperDownloadProgress.DownloadState.Downloading
            issue.isDeleted -> NewspaperDownloadProgress.DownloadState.Stopped
            else -> NewspaperDownloadProgress.DownloadState.Cloud
        }
    }
}
