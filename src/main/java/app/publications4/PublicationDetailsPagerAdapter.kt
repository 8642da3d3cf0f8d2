/*
 * A ViewPager adapter whose pages are fixed at construction: the issues page always comes first,
 * followed by the supplements and editions pages when they are enabled. Each page is a
 * PublicationDetailsView that is created once on demand and reused whenever the pager instantiates
 * that page again, and the view also serves as the page key. The issues page is refilled from
 * newspapers on every instantiation, while the other two are filled only once, from hubItems or
 * favoriteHubItems at creation. The host passed as context must also be an Android Context,
 * because it is cast to one.
 */
package app.publications4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.PublicationDetailsView
import app.publications.hub.PublicationViewModel
import app.navigation.RouterHost

// Pager adapter with the issues, supplements and editions tabs of a publication
class PublicationDetailsPagerAdapter(
    private val context: RouterHost,
    private val lifecycleOwner: LifecycleOwner,
    val viewModel: PublicationViewModel,
    isSupplementsTabEnabled: Boolean,
    isEditionsTabEnabled: Boolean,
) : PagerAdapter() {

    /**
     * This list is filled only in init, and its order is the page order: with supplements disabled
     * and editions enabled it holds IssueDate then EditionsView, so position 1 is editions.
     */
    private val sections = mutableListOf<Section>()
    /** The sections in page order (the pager's position picks one). */
    val pages: List<Section> get() = sections
    
    /**
     * This is public so the host can reach the issues page; it is created on the first
     * instantiation while it is still null.
     */
    var publicationDetailsView: PublicationDetailsView? = null
    private var publicationSupplementsView: PublicationDetailsView? = null
    private var publicationEditionsView: PublicationDetailsView? = null

    /**
     * Set this before the issues page is instantiated; a later change shows only when that page is
     * instantiated again.
     */
    var newspapers: List<HubItem.Newspaper> = emptyList()

    init {
        sections.add(Section.IssueDate)
        if (isSupplementsTabEnabled) {
            sections.add(Section.SupplementsView)
        }
        if (isEditionsTabEnabled)
            sections.add(Section.EditionsView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount() = sections.size

    override fun getPageTitle(position: Int): CharSequence {
        val resources = (context as Context).resources
        val stringId = when (sections.get(position)) {
            // The issues page title follows the selected newspaper's type: Magazine and Book get
            // their own strings, and any other type, or no selection, falls back to newspapers.
            Section.IssueDate -> viewModel.selectedNewspaper.value?.type
                ?.let { publicationType ->
                    if (publicationType == Publication.PublicationType.Magazine)
                        return@let R.string.magazines
                    if (publicationType == Publication.PublicationType.Book)
                        return@let R.string.books
                    R.string.newspapers
                } ?: R.string.newspapers
            Section.SupplementsView -> R.string.supplements
            Section.EditionsView -> R.string.editions
        }
        return resources.getString(stringId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = when (sections.get(position)) {
            Section.IssueDate -> {
                if (publicationDetailsView == null) {
                    publicationDetailsView = createDetailsView()
                }
                // This page is paged, unlike the other two, which show their lists compact and
                // unpaged.
                publicationDetailsView?.showNewspapers(newspapers, lifecycleOwner, viewModel, paged = true)
                container.addView(publicationDetailsView)
                publicationDetailsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }

            Section.SupplementsView -> {
                if (publicationSupplementsView == null) {
                    publicationSupplementsView = createDetailsView()
                    // If hubItems is null at creation, this page stays empty, because this adapter
                    // never fills it again.
                    val value = viewModel.hubItems.value
                    if (value != null) {
                        publicationSupplementsView?.showNewspapers(value, lifecycleOwner, viewModel, paged = false, compact = true)
                    }
                }
                container.addView(publicationSupplementsView)
                publicationSupplementsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }

            Section.EditionsView -> {
                if (publicationEditionsView == null) {
                    publicationEditionsView = createDetailsView()
                    val value = viewModel.favoriteHubItems.value
                    if (value != null) {
                        // The editions page shows dates instead of titles.
                        publicationEditionsView?.showNewspapers(newspapers = value, lifecycleOwner, viewModel, paged = false, compact = true, showTitles = false, showDates = true)
                    }
                }
                container.addView(publicationEditionsView)
                publicationEditionsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }

        return view
    }

    /**
     * This works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    private fun createDetailsView(): PublicationDetailsView {
        return PublicationDetailsView(context as Context).apply {
            // Inside apply, context resolves to the new view's own Context, not to the host field.
            context.resources.apply {
                setTopOffset(getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
                // The bottom offset reserves the height of the footer button container.
                setBottomOffset(getDimensionPixelOffset(R.dimen.footer_button_container_height))
                setRecyclerHorizontalPaddings(
                    getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                    getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
                )
            }
        }
    }

    enum class Section {
        IssueDate, SupplementsView, EditionsView
    }
}
