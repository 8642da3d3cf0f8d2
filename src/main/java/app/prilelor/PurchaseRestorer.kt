/*
 * Turns newspaper and order view events into calls on the opener and the order controller, each
 * keyed by the event's issue response. Opening and downloading share openNewspaper and differ only
 * in the refresh flag, which is true for opening and false for downloading.
 */
package app.prilelor

import app.article3.BaseActivity
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import openbook.NewspaperOpener
import openbook.OrderController

internal fun ViewEvent.DownloadAvailableNewspaper.downloadNewspaper(activity: BaseActivity) {
    openNewspaper(activity, getIssuesResponse, false)
}

internal fun ViewEvent.OpenAvailableNewspaper.openAvailableNewspaper(activity: BaseActivity) {
    openNewspaper(activity, getIssuesResponse, true)
}

/**
 * The issue's cid becomes the title and its service name the region, which is null when there is
 * no service.
 */
internal fun openNewspaper(activity: BaseActivity, res: GetIssuesResponse, refresh: Boolean) =
    NewspaperOpener.openNewspaper(activity, res.let { response ->
        NewspaperInfo().apply {
            title = response.getCid()
            date = response.date
            region = response.service?.name
        }
    }, res.isEnabled, refresh)

/**
 * Every controller field is set first, and submitOrder is called last so the order goes out with
 * this event's values.
 */
internal fun ViewEvent.StartOrder.bindStartOrder(orderController: OrderController) {
    orderController.apply {
        publicationId = getIssuesResponse.getCid()
        issueDate = getIssuesResponse.date
        service = getIssuesResponse.service
        purchase = item
        skipDownload = getIssuesResponse.isEnabled
        // The order of a store purchase waits for the issue's download, so the purchase completes with it ready.
        refresh = getIssuesResponse.isSelected || item != null
        isAutoOpen = getIssuesResponse.isAvailable
        submitOrder()
    }
}
