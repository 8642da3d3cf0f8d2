/*
 * View model for one title's issue calendar. setup selects the title, then loads the publication,
 * the thumbnail URL and the issue date (either given or the first returned by IssueDatesTask). On
 * the main thread it fills newspaper, searchText and result and updates the state subjects.
 * openIssue and downloadIssue act on the library entry for the selected name and date.
 * refreshState derives a download state from that entry and CatalogState's seen keys, and
 * downloadListener reruns it when the library refreshes. onCleared disposes the subscriptions and
 * clears the throttler cache.
 */
package app.issues

import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.banner.CatalogState
import app.catalog3.IssueDatesTask
import app.catalog3.LatestIssuesRepository
import app.ContextHolder
import app.core.NetworkUtils
import app.core.OrderHelper
import ui.library.LibraryPresenter
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.disposables.CompositeDisposable
import disposal.DisposableHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.api.MediaUrls
import app.tasks.Task2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import openbook.LibraryItemWrapper
import subjects.Emitter
import subjects.StateSubject

class IssueCalendarViewModel(val host: ContextHolder) : ViewModel() {

    val issueStore = CatalogState()

    val isLoading = StateSubject<Boolean>()
    @JvmField val isRetryVisible = StateSubject<Boolean>()
    val loadingVisible = StateSubject<Boolean>()
    val calendarVisible = StateSubject<Boolean>()
    val isDownloading = StateSubject<Boolean>()
    val myLibraryGroupItem: StateSubject<LibraryItemWrapper> = StateSubject()
    val downloadState: StateSubject<NewspaperDownloadProgress.DownloadState> = StateSubject()

    @JvmField val errorMessages: Emitter<String> = Emitter()
    @JvmField val selectedIssueDate: Emitter<IssueDateInfo> = Emitter()

    var loadAttempts = 0

    var retryCount = 0

    val disposables = CompositeDisposable()
    var disposable: Disposable? = null
    /**
     * Passed to IssueDatesTask when setup has to look up the latest date; it is cleared in
     * onCleared.
     */
    @JvmField val throttler = LatestIssuesRepository()

    var searchText: String = ""

    /**
     * Set only when setup succeeds; formatDateLabel and downloadIssue throw if called before that.
     */
    lateinit var newspaper: Publication
    /**
     * Assigned by select; reading it before the first select throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: OrderHelper.IssueState

    public override fun onCleared() {
        disposable?.apply {
            DisposableHelper.dispose(this)
            // Cleared after disposing so that a second onCleared does not dispose it again.
            disposable = null
        }
        throttler.clearCache()
        disposables.dispose()
    }

    /** Whether the title can be listened to (radio): the listen button shows then. */
    val listenWrapper = StateSubject<Boolean>()

    /**
     * Prepares the screen for the title [cid] at [issueDate] (without one, at the title's latest
     * issue, the first of the issue dates the service gives): the thumbnail box ([width] x
     * [height], kept in loadAttempts and retryCount, which the thumbnail rows take as the cell
     * size), the title from the catalog with the issue selection in [result], and the thumbnail
     * host (searchText). [onLoaded] runs on the main thread once all of it is there, and the
     * calendar shows; the requests live in [subscription].
     */
    fun setup(subscription: s00.a_2, cid: String, issueDate: Date?, width: Int, height: Int, onLoaded: Task2) {
        loadAttempts = width
        retryCount = height
        val service = DraviNoApp.getExistingInstance().serviceManager.current()
        // Selecting first means result already exists, possibly with a null date, while the
        // requests are still running.
        select(cid, issueDate)
        isLoading.emit(true)
        @Suppress("UNCHECKED_CAST")
        val thumbnailHost = MediaUrls.thumbnailUrls(service) as Single<String>
        val date = if (issueDate != null) Single.just(issueDate)
            else Single.fromCallable { IssueDatesTask(listOf(cid), Pair(service!!, cid), true, throttler, Ref.ObjectRef()).call().first().date }
        // Chains the publication, the URL and the date into a Triple; any failure hides the loader
        // and emits the error message, or an empty string.
        subscription.c(
            DraviNoApp.getExistingInstance().newspaperDao.loadPublication(cid)
                .flatMap { publication -> thumbnailHost.flatMap { url -> date.map { Triple(publication, url, it) } } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (publication, url, latest) ->
                    select(cid, latest)
                    publication.issueDate = latest
                    newspaper = publication
                    searchText = url
                    isLoading.emit(false)
                    listenWrapper.emit(publication.isRadioSupported)
                    // Runs after every field is set and before the calendar is shown.
                    onLoaded.run()
                    calendarVisible.emit(true)
                }, { error ->
                    isLoading.emit(false)
                    errorMessages.emit(error.message ?: "")
                })
        )
    }

    /** Selects the title [cid] at [issueDate] (null until known) of the current service in [result]. */
    fun select(cid: String, issueDate: Date?) {
        // Each call creates a new IssueState; selectedInfo starts as the same object as issueDate.
        result = OrderHelper.IssueState().apply {
            issueName = cid
            this.issueDate = IssueDateInfo(issueDate)
            selectedInfo = this.issueDate
            service = DraviNoApp.getExistingInstance().serviceManager.current()
        }
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingVisible.emit(visible)
    }

    fun formatDateLabel(): String {
        // Produces the short weekday name in the default locale, a comma, then the medium date in
        // the context's locale.
        return "${SimpleDateFormat("EEE", Locale.getDefault()).format(
            newspaper.issueDate ?: ""
        )}, " +
                DateFormat.getMediumDateFormat(host.context).format(
                    newspaper.issueDate ?: ""
                )
    }

    fun openIssue() {
        val ef = DraviNoApp.getExistingInstance().myLibraryCatalog.findByPrefixAndDate(
                result.issueName,
                result.issueDate.date
            )
        val item = LibraryItemWrapper(ef)

        myLibraryGroupItem.emit(item)

        // Registering downloadListener lets library refreshes rerun refreshState; nothing is
        // registered when no controller is selected.
        issueStore.selected?.rememberItem(item, downloadListener)
    }

    fun downloadIssue(option: Int, flag: Boolean) {
        // Without a selected controller, nothing is downloaded or refreshed.
        val controller = issueStore.selected ?: return

        controller.openIssue(
            newspaper, result.issueDate.date, result.service, option, flag, result.isIssueRequested, false
        )
        isRefreshing.emit(true)
        refreshState()
    }

    fun refreshState() {
        isDownloading.emit(true)
        val issue = DraviNoApp.getExistingInstance().myLibraryCatalog.findByPrefixAndDate(
            result.issueName,
            result.issueDate.date
        )
        // An existing, non-deleted entry is Ready if downloaded, otherwise Cloud if it is in the
        // cloud, otherwise Downloading. A missing or deleted entry is Cloud when its key has been
        // seen, and None otherwise.
        val downloadState = if (issue != null && !issue.isDeleted) {
            if (issue.hasDownloadFlag()) {
                NewspaperDownloadProgress.DownloadState.Ready
            } else {
                if (issue.isInCloud) {
                    NewspaperDownloadProgress.DownloadState.Cloud
                } else {
                    NewspaperDownloadProgress.DownloadState.Downloading
                }
            }
        } else {
            val issueName = result.issueName
            val issueDate = result.issueDate.date
            // The store keeps one key per issue: its name followed by its formatted date.
            if (!TextUtils.isEmpty(issueName) && issueDate != null && issueStore.seenKeys.contains(
                    issueName + issueStore.dateFormat.format(issueDate)
                )
            ) {
                NewspaperDownloadProgress.DownloadState.Cloud
            } else {
                NewspaperDownloadProgress.DownloadState.None
            }
        }
        // isDownloading was set to true above for every call, and this is the only place it is set
        // to false: a Downloading state whose wrapper is not purchased, not in the cloud and is
        // offline.
        if (downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
            val item = myLibraryGroupItem.value
            if (item?.issue != null && (item.issue.isPurchased || item.issue.isInCloud || NetworkUtils.isOnline())) {
            }
            else {
                isDownloading.emit(false)
            }
        }
        // The state is emitted last, after isDownloading has settled.
        this.downloadState.emit(downloadState)
    }

    val isRefreshing = StateSubject<Boolean>()

    /**
     * Handed to rememberItem: refresh recomputes the state before signalling isRefreshing, and the
     * group item is the last wrapper openIssue emitted.
     */
    val downloadListener: LibraryPresenter = object : LibraryPresenter {
        override fun refresh() {
            refreshState()
            isRefreshing.emit(true)
        }

        override fun getMyLibraryGroupItem(): LibraryItemWrapper? {
            return this@IssueCalendarViewModel.myLibraryGroupItem.value
        }
    }
}
