package app.ads.placeholder

import android.content.Context
import android.view.View
import ads.AdUnit

class AdViewFactory : ViewFactory {
    override fun createView(
        context: Context,
        item: AdUnit,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        // Returns a blank view, so no callbacks are ever invoked and no ad content appears.
        return View(context)
    }

    /** The sync id of the article page the ads follow, set as the reader pages. */
    var pageSyncId: String? = null
        private set

    override fun onPageChanged(syncId: String) {
        // No ad is loaded here, so there is no ad to refresh for the new page; only the page is kept.
        pageSyncId = syncId
    }
}
