package app

import app.article3.BaseActivity
import app.cache.EventBus
import app.download.Issue
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import events.DownloadEvent
import io.reactivex.disposables.Disposable
import openbook.NewspaperOpener
import openbook.OrderController
import order.OrderDownloadListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One issue to order and download from a screen of [activity]: the caller sets what to fetch and
 * how, then calls [start]. The order goes through the order flow of the library
 * ([NewspaperOpener.loadAndOpen]); when the issue has downloaded, [callback] is told (it opens the
 * issue when [openAfterDownload] is set).
 */
class IssueDownloadRequest(val activity: BaseActivity) {
    var issueCid: String? = null
    var newspaperInfo: NewspaperInfo? = null
    var issueDate: Date? = null
    var issueService: Service? = null
    var showProgress = false
    var isSilent = false
    var isAutoDownload = false
    var isBackground = false
    var openAfterDownload = false
    /** The server checks the reader's access (subscription or purchase) before the download. */
    var checkSubscription = true
    var isPreview = false
    var isRetry = false
    var callback: OrderDownloadListener? = null

    private var completion: Disposable? = null

    fun start() {
        val info = newspaperInfo ?: NewspaperInfo().also {
            it.title = issueCid
            it.date = issueDate
            it.region = issueService?.name
        }
        if (info.title == null) info.title = issueCid
        if (info.date == null) info.date = issueDate

        val options = OrderController.OpenOptions(info)
        // With a callback the callback opens the issue; the order flow only fetches it.
        options.openWhenReady = openAfterDownload && callback == null
        options.hasAccess = !checkSubscription
        options.refresh = isRetry
        options.isAutoOpen = isAutoDownload
        options.isTrial = isPreview

        val listener = callback
        if (listener != null) {
            completion?.dispose()
            completion = EventBus.observe(DownloadEvent::class.java)
                .filter { event -> event.page.isDownloaded() && isRequested(event.page, info) }
                .take(1)
                .subscribe { event -> onDownloaded(listener, event.page) }
        }
        NewspaperOpener.loadAndOpen(activity, options, null)
    }

    private fun onDownloaded(listener: OrderDownloadListener, issue: Issue) {
        if (openAfterDownload && !activity.isFinishing) {
            listener.onDownloadComplete(issue)
        }
    }

    private fun isRequested(issue: Issue, info: NewspaperInfo): Boolean {
        val date = info.date ?: return false
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        val issueDate = issue.issueDate ?: return false
        return issue.cid == info.title && day.format(issueDate) == day.format(date)
    }
}
