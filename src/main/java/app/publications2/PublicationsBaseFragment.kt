/*
 * Base for publication screens with a toolbar and a filter sheet, sending chosen filters either to
 * a parent FilterListener or to catalog navigation. Filter buttons post a popup state, and
 * showFilterPopup turns it into a titled list adapter on the sheet. hideFilterIfVisible animates
 * the sheet away and is checked first by back handling. refreshPublications rebinds the toolbar
 * from the view model's current filter state. The router back-stack callback is registered in
 * onAttach and removed in onDetach, and the views are released in onDestroyView.
 */
package app.publications2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.banner.FilterItem
import app.catalog2.Category
import app.feed.FeedViewHolderFactory
import app.flowutils.FragmentCallbacksAdapter
import app.navigation.Router
import app.publications.hub.SearchFilters
import app.webviewer.BaseController
import app.webviewer.EmptyController
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsFilterView
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Country
import app.publications4.CategoriesAdapter
import app.publications4.CategoryPresenter
import app.publications4.HubCategoryPresenter
import app.publications4.LocalStoreCountryAdapter
import app.publications4.ProfileFragment
import app.publications4.RegionAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.view.PublicationsBookCategoryListener
import com.evsanor.dravino.android.publications.view.PublicationsFilterViewAdapter
import com.evsanor.dravino.android.publications.view.PublicationsLocationListener
import com.evsanor.dravino.android.publications.view.PublicationsModeListener
import com.evsanor.dravino.android.publications.view.PublicationsRegionAdapter
import filterpopup.BookCategoryPopup
import filterpopup.CountryFilterPopup
import filterpopup.FilterUiState
import filterpopup.HubCategoryListPopup
import filterpopup.HubCategoryPopup
import filterpopup.LanguageFilterPopup
import filterpopup.RegionFilterPopup
import filterpopup.SimpleFilterPopup

abstract class PublicationsBaseFragment : BaseController() {

    /**
     * A parent fragment implements this to take over applied filters; when the parent does not,
     * applyFilter navigates by itself.
     */
    interface FilterListener {
        fun onFilterSelected(filter: NewspaperFilter)
        fun onFilterApplied(filter: NewspaperFilter, categorySelectView: View?)
    }

    /**
     * Both views are set to null in onDestroyView, so every use here goes through a null check.
     */
    var toolbar: PublicationsToolbar? = null
    var filterView: PublicationsFilterView? = null

    /**
     * Calls onContentChanged whenever the dialog router attaches an EmptyController; it is
     * registered in onAttach and removed in onDetach.
     */
    val routerCallback = FragmentCallbacksAdapter().apply {
        onFragmentAttached = { _, fragment, _ ->
            if (fragment is EmptyController) {
                onContentChanged()
            }
        }
    }

    abstract override fun getTitle(): String

    /**
     * Returns true only when the sheet was visible and a hide animation started; visibility
     * becomes GONE only in the animation's end callback.
     */
    fun hideFilterIfVisible(): Boolean {
        filterView?.let { filter ->
            if (filter.visibility == View.VISIBLE) {
                val listener = object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        filter.visibility = View.GONE
                    }
                    override fun onAnimationStart(animation: Animator) {
                        // no op
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        // no op
                    }
                    override fun onAnimationRepeat(animation: Animator) {
                        // no op
                    }
                }

                // A collapsed sheet slides up by 50 dp over 250 ms while fading out over 150 ms;
                // the set ends after the longer slide, and then the listener hides it.
                if (filter.isCollapsed()) {
                    val alphaOut = ObjectAnimator.ofFloat(filter, "alpha", 1.0f, 0f).apply {
                        duration = 150L
                        interpolator = LinearInterpolator()
                    }

                    val yTranslate = ObjectAnimator.ofFloat(filter, "translationY", 0f, -FeedViewHolderFactory.dpToPx(50).toFloat()).apply {
                        duration = 250L
                        interpolator = AccelerateInterpolator()
                    }

                    AnimatorSet().apply {
                        play(yTranslate).with(alphaOut)
                        addListener(listener)
                    }.start()
                } else {
                    // An expanded sheet instead slides down by its own height over 250 ms and
                    // keeps its alpha.
                    val animation = ObjectAnimator.ofFloat(filter, "translationY", 0f, filter.height.toFloat()).apply {
                        duration = 250L
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(listener)
                    }
                    animation.start()
                }

                // Returning true as soon as the animation starts lets handleBack consume the back
                // press.
                return true
            }
        }
        return false
    }

    abstract fun getViewModel(): SearchFilters

    abstract fun onContentChanged()

    /**
     * Leaves the toolbar untouched while the view model has no filter state value; otherwise it
     * rebinds the toolbar with the given top-level filters and the all filter as default.
     */
    open fun refreshPublications(filters:  List<FilterItem>?, isSrRFilterApplied: Boolean) {
        // A toolbar that is always collapsed shows its fixed title before rebinding.
        if (toolbar?.alwaysCollapsed == true) {
            toolbar?.showFixedTitle()
        }

        getViewModel().observeFilterState().value?.let { data ->
                toolbar?.bindFilters(
                    filterViewModel = getViewModel(),
                    defaultFilter = CatalogFilters.createAllFilter(),
                    countries = data.countries,
                    categories = data.categories,
                    languages = data.languages,
                    regions = data.regions,
                    topLevelfFilters =filters,
                    hotspotCid = null,
                    eDate = null,
                    sponsoredTags = emptyList(),
                    shouldForceUpdateCity = false)

        }
    }

    /**
     * Opens the filter sheet with the choices of the filter button that posted [popup] (categories,
     * countries, languages, regions, custom or book categories); a choice reaches the sheet's
     * listener. A hub filter of its own ([SimpleFilterPopup]) is applied at once.
     */
    fun showFilterPopup(popup: FilterUiState?) {
        // Without a sheet, for example after onDestroyView, nothing is shown.
        val sheet = filterView ?: return
        // The all filter is the fallback when a hub category list or book category popup carries
        // no filter.
        val all = CatalogFilters.createAllFilter()
        // Each popup type maps to a title and a list adapter whose listener forwards choices to
        // the sheet. A SimpleFilterPopup applies its filter, if it has one, anchored at
        // popup.anchor, and returns without opening the sheet. An unknown type also returns
        // without opening it.
        val (title, adapter) = when (popup) {
            is SimpleFilterPopup -> { popup.filter?.let { applyFilter(it, popup.anchor) }; return }
            is HubCategoryPopup -> getString(R.string.categories) to CategoriesAdapter(popup.categories.orEmpty(), "", popup.filter,
                FeedViewHolderFactory.dpToPx(250), FeedViewHolderFactory.dpToPx(90), 0).apply { listener = PublicationsFilterViewAdapter(sheet) }
            is HubCategoryListPopup -> getString(R.string.categories) to HubCategoryPresenter(popup.filter ?: all, ArrayList(popup.categories.orEmpty()))
                .apply { listener = PublicationsModeListener(sheet) }
            is CountryFilterPopup -> getString(R.string.countries_regions) to LocalStoreCountryAdapter(popup.filter, ArrayList(popup.countries)).apply {
                // Country clicks go straight to the sheet's listener; when that listener is null
                // the click is dropped.
                listener = object : LocalStoreCountryAdapter.OnCountryClickListener {
                    override fun onCountryClick(country: Country, filter: NewspaperFilter) { sheet.listener?.onCountrySelected(country, filter) }
                }
            }
            is LanguageFilterPopup -> getString(R.string.languages) to ProfileFragment(popup.filter, ArrayList(popup.languages))
                .apply { listener = PublicationsLocationListener(sheet) }
            is RegionFilterPopup -> popup.regions?.title to RegionAdapter(ArrayList(popup.regions?.regions.orEmpty()))
                .apply { listener = PublicationsRegionAdapter(sheet) }
            is BookCategoryPopup -> getString(R.string.categories) to CategoryPresenter(popup.categories.orEmpty().toMutableList(), popup.filter ?: all)
                .apply { categoryClickListener = PublicationsBookCategoryListener(sheet) }
            else -> return
        }
        sheet.setTitleAndDecoration(title, null)
        // The new adapter replaces any earlier one on the sheet's item list.
        sheet.findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = adapter
        // Resets the translation and alpha that a hide animation leaves behind, because
        // hideFilterIfVisible only sets GONE and does not restore them.
        sheet.translationY = 0f
        sheet.alpha = 1f
        sheet.visibility = View.VISIBLE
    }

    /**
     * A parent implementing FilterListener receives the filter and the anchor view. Otherwise the
     * page controller opens the edition's order-on-date screen when the filter has a cid, or else
     * the publications catalog.
     */
    fun applyFilter(filter: NewspaperFilter, view: View?) {
        parentFragment.let {
                when (it) {
                    is FilterListener -> it.onFilterApplied(filter, view)
                    else -> with(pageController) {
                        val rFragment = routerFragment
                        // The filter is featured when either cid list is non-empty; the catalog
                        // gets isFeatured and its negation, so exactly one of the two flags is
                        // true.
                        val isFeatured = filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
                        val edition = filter.cid

                        when {
                            // A single edition id takes precedence over the featured lists.
                            edition != null -> openNewOrderOnDate(rFragment, edition, null)
                            else -> Router.openPublicationsCatalog(this, rFragment, filter, isFeatured, !isFeatured)
                        }
                    }
                }
        }
    }

    fun applyCategory(category: Category, filter: NewspaperFilter?) {
        // Starts from a clone of the given filter, or the all filter when none is given, then sets
        // rate sorting, the category and its title; for slug "news" the path becomes
        // "category.news".
        val cFilter = (filter?.clone() ?: CatalogFilters.createAllFilter()).apply {
            sortOrder = NewspaperFilter.SortOrder.Rate
            this.category = category
            title = category.displayName
            path = "category." + category.slug
        }
        // The anchor view is null, so a FilterListener parent receives no view for category
        // choices.
        applyFilter(cFilter, null)
    }

    /**
     * Back first closes a visible filter sheet; only when none is visible does the base class
     * handle it.
     */
    override fun handleBack(): Boolean {
        return if (hideFilterIfVisible()) true else super.handleBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removal in onDetach, which is final so subclasses cannot skip it.
        dialogRouter?.addBackStackListener(routerCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view hierarchy.
        filterView = null
        toolbar = null
    }

    final override fun onDetach() {
        dialogRouter?.removeBackStackListener(routerCallback)
        super.onDetach()
    }
}
