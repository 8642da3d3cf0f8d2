package order

import app.download.Issue
import app.download3.DownloadServiceClient
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import logging.Logger
import openbook.IssueOpener
import java.util.Date

/**
 * Hears how the download of an issue ordered from the order form ends: the finished issue is
 * opened in the reader through the form's [listener]; a failure is logged (the download service
 * shows it to the user).
 */
class OrderDownloadListener(
    val listener: IssueOpener,
    val product: Publication,
    val date: Date?,
    val service: Service?
) : DownloadServiceClient.DownloadListener {

    fun onDownloadComplete(issue: Issue) {
        listener.openInReader(issue.title, issue.cid ?: product.cid, issue.issueDate ?: date, service)
    }

    fun onDownloadFailed(error: Throwable) {
        Logger.logError(error)
    }
}
