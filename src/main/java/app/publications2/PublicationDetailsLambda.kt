/*
 * Fills the publication detail screen once a publication arrives. The masthead is filled first,
 * then the order page is loaded into the web viewer, and in edition mode the latest issue is
 * opened.
 */
package app.publications2

import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import app.publications.ui.TextViewHelper
import app.ui3.NavigationTab
import openbook.NewspaperOpener
import openbook.OrderController

class PublicationDetailsLambda(
    val owner: PublicationDetailsFragment,
) : Function1<Publication, Unit> {
    override fun invoke(publication: Publication) {
        val fragment = owner
        val title = fragment.viewModel.title
        // Masthead priority: the view model's title if set, otherwise an asynchronously loaded
        // masthead image, otherwise the publication title as text.
        if (title != null) {
            val mastheadText = fragment.mastheadText
            if (mastheadText != null) {
                TextViewHelper.setIconFromUrl(mastheadText, "", title)
            }
        } else if (publication.masthead != null) {
            val dimensionPixelOffset = fragment.resources
                .getDimensionPixelOffset(ch.laregione.app.R.dimen.publication_details_masthead_height)
            val subscription = fragment.subscription
            // The image is requested at the detail header height using the white image variant.
            // The result is delivered to MastheadCallback through PairCallbackAdapter.
            val single = MastheadInfo.Loader
                .create(dimensionPixelOffset, publication.masthead.whiteImageId)
                .i(r00.a_2.a())
            val observer = io.reactivex.internal.observers.BiConsumerSingleObserver(PairCallbackAdapter(MastheadCallback(fragment, publication, 0), 0))
            single.c(observer)
            // The same observer is also registered with the fragment's subscription.
            subscription.c(observer)
        } else {
            val mastheadText = fragment.mastheadText
            if (mastheadText != null) {
                TextViewHelper.setIconFromUrl(mastheadText, "", publication.title)
            }
        }
        fragment.webViewer?.loadPageContent(NavigationTab.ORDER, publication, 0)
        val details = fragment.viewModel.details
        // Only in edition mode is a NewspaperInfo built and opened. It takes the cid as title, the
        // last issue date, the current service's name as region (or the publication's service name
        // when no service is set), and a type parsed from the schedule.
        if (details != null && details.editionMode) {
            val info = NewspaperInfo()
            info.title = publication.cid
            val viewModel = fragment.viewModel
            info.date = viewModel.lastIssueDate
            val service = viewModel.currentService.value
            info.region = if (service != null) service.name else publication.serviceName
            info.type = Publication.parseSchedule(publication.schedule)
            val activityAsBase = fragment.activityAsBase
            val options = OrderController.OpenOptions(info)
            // Asks for the issue to be opened as soon as its loading finishes.
            options.openWhenReady = true
            NewspaperOpener.loadAndOpen(activityAsBase, options, null)
        }
    }
}
