/*
 * Publication thumbnail that can navigate instead of binding. When openInApp is set, each bindView
 * passes values to Router.openNewOrderWithOptions: the publication's cid, the name of the
 * preferred service if the service manager finds one, and the latest issue date. Otherwise it
 * falls back to the RoundedThumbnail binding.
 */
package app.thumbnail

import android.content.Context
import android.view.View
import app.DraviNoApp
import app.navigation.Router
import app.publications.hub.PublicationViewModel
import com.evsanor.dravino.android.core.catalog.Publication
import java.text.SimpleDateFormat
import java.util.Locale

class ClickableThumbnail(private val openInApp: Boolean,
                         private val viewModel: PublicationViewModel,
                         newspaperFull: Publication,
                         subscription: s00.a_2,
                         baseUrl: String,
                         thumbnailSize: Int,
                         thumbnailScale: Int,
                         freeIssuesEnabled: Boolean,
                         enableSmart: Boolean,
                         private val openWithHighlight: Boolean)
    : RoundedThumbnail(newspaperFull, subscription, baseUrl, thumbnailSize, thumbnailScale, freeIssuesEnabled, enableSmart) {

    /**
     * Its own reference to the Publication, used for the navigation call.
     */
    private val publication: Publication = newspaperFull

    override fun bindView(context: Context, view: View, allowAutoDownload: Boolean) {
        // This branch never calls super, so the base view binding is skipped entirely.
        if (openInApp) {
            val routerViewModel = Router.RouterResolver.findCurrentRouterFragment(context)
            val router = DraviNoApp.getExistingInstance().router
            // The service name is null whenever findService returns null. The date is eight
            // digits, year then month then day; Locale.US keeps them ASCII on any device locale,
            // and the date is null when no latest issue date exists.
            Router.openNewOrderWithOptions(router, routerViewModel, publication.cid,
                    viewModel.serviceManager.findService(viewModel.details?.preferredServiceName)?.name,
                    publication.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) },
                    false, -1, null, true, openWithHighlight)
        } else {
            super.bindView(context, view, allowAutoDownload)
        }
    }
}
