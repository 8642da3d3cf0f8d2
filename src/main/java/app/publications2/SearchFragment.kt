/*
 * Runs the search screen: after injection in onAttach, initViews gets a SearchViewModel,
 * subscribes to the repository's licence stream and binds the view model's live data to the pager
 * adapter, search view and suggestions view. Tab taps and popup requests move the pager between
 * SearchPagerAdapter sections and make a per-section analytics call, and a selected book is opened
 * through the injected BookOpener. The binding-based members only work while the view exists.
 */
package app.publications2

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.DraviNoApp
import app.cache.core.SearchEvent
import app.flowutils.FragmentCallbacksAdapter
import app.publications.hub.LoadingStartCallback
import app.publications.hub.LoadingStopCallback
import app.publications.hub.SearchViewModel
import app.webviewer.BaseBindingFragment
import catalog.books.BookRepository
import com.google.android.material.tabs.TabLayout
import com.evsanor.dravino.android.publications.adapter.ArticlePopupListener
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter.SearchSection
import com.evsanor.dravino.android.publications.databinding.FragmentSearchBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import openbook.BookOpener

class SearchFragment : BaseBindingFragment<FragmentSearchBinding>(),
    ArticlePopupListener {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Set in initViews, so reading it earlier throws; SearchPageChangeListener reads it when it is
     * constructed.
     */
    lateinit var viewModel: SearchViewModel
    @Inject lateinit var navigator: BookOpener
    @Inject lateinit var settings: BookRepository

    /** The book opener's requests (its licence/purchase dialogs); cleared with the screen. */
    private val bookDisposables = io.reactivex.disposables.CompositeDisposable()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding
        get() = FragmentSearchBinding::inflate

    /** The screen's search progress display (its search view); only while the view exists. */
    val orderState: app.order.OrderState
        get() = app.order.OrderState(binding.searchView)

    /** The adapter of the result pages (the search sections); only while the view exists. */
    val adapter
        get() = binding.viewPager.adapter

    /**
     * Added as a back stack listener to both routers in initViews; its attach hook does nothing.
     */
    private val routerAction = FragmentCallbacksAdapter().also {
        it.onFragmentAttached = { _, _, _ -> }
    }

    /**
     * onPopupRequested removes this listener and adds it back, so pages switched from code skip
     * it.
     */
    internal val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Focus leaves the search field on every tab change, before any check can return
            // early.
            binding.searchView.resetFocus()
            val adapter = binding.viewPager.adapter as? SearchPagerAdapter ?: return
            val index = tab?.position ?: -1
            // Position 0, a null tab (mapped to -1) and any position past the section list report
            // nothing; with four sections only positions 1 to 3 reach an analytics call.
            if (index <= 0 || index >= adapter.sections.size) {
                return
            }
            val analytics = DraviNoApp.getInstance().analytics
            when (adapter.sections.toList()[index]) {
                SearchSection.Books ->
                    analytics.reloadData()
                SearchSection.Publications ->
                    analytics.onPublicationTabClick()
                SearchSection.Articles ->
                    analytics.onArticleTabClick()
                SearchSection.Interests ->
                    analytics.onClose()
                else -> Unit
            }
        }
    }

    override fun initViews(binding: FragmentSearchBinding) {
        mainRouter?.addBackStackListener(routerAction)
        dialogRouter?.addBackStackListener(routerAction)
        viewModel = ViewModelProvider(
                    viewModelStore, viewModelProvider).get(SearchViewModel::class.java)
        // A missing argument counts as false; both licence callbacks receive the flag.
        val isOpenedFromDownloaded = args.getBoolean("opened_from_downloaded", false)
        viewModel.run {
                    // The licence check runs on the io scheduler, and its values and its error are
                    // delivered on the main thread to the two callbacks.
                    booksRepository.observeHasLicenses()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoadingStartCallback(viewModel, isOpenedFromDownloaded), LoadingStopCallback(viewModel, isOpenedFromDownloaded))
        }
        // Once the licences are known (searchActive), the result pages, tabs and search field are set up.
        viewModel.searchActive.observe(viewLifecycleOwner) { ArticleCollectionHandler(0, this, binding).invoke(it) }
        // The choice between merged rows and plain result rows is made once, here; the safe cast
        // skips updates while the pager has no SearchPagerAdapter.
        if (viewModel.publicationSearchEnabled) {
            viewModel.mergedRows.observe(viewLifecycleOwner) { rows ->
                (this.binding.viewPager.adapter as? SearchPagerAdapter)?.submitMergedList(rows)
            }
        } else {
            viewModel.resultRows.observe(viewLifecycleOwner) { rows ->
                (this.binding.viewPager.adapter as? SearchPagerAdapter)?.submitList(rows)
            }
        }
        // The results stay visible whenever there are results, and also whenever the suggestions
        // view is not in its empty state.
        viewModel.hasResults.observe(viewLifecycleOwner) { hasResults ->
            this.binding.searchResultsContainer.isVisible =
                hasResults || !this.binding.suggestionsView.isEmptyState
        }
        viewModel.emptyState.observe(viewLifecycleOwner) { emptyState ->
            this.binding.suggestionsView.emptyState = emptyState
        }
        viewModel.loadingFlags.observe(viewLifecycleOwner) { flags ->
            this.binding.searchView.setLoading(flags)
        }
        viewModel.title.observe(viewLifecycleOwner) { title ->
            this.binding.searchView.setSearchTitle(title)
        }
        // A null book opens nothing; the opener's subscriptions are added to bookDisposables.
        viewModel.selectedBook.observe(viewLifecycleOwner) { book ->
            book?.let { navigator.openBook(it, requireActivity(), null, bookDisposables) }
        }
        // This observer sets the same container: it is shown only when searchActive is true and
        // the suggestions are not in their empty state, so a null value hides it.
        viewModel.searchActive.observe(viewLifecycleOwner) { isActive ->
            binding.searchResultsContainer.isVisible =
                isActive == true && !this.binding.suggestionsView.isEmptyState
        }
        // Returning false lets every touch through to the results; a press only clears the search
        // focus first.
        binding.searchResultsContainer.setInterceptTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.searchView.resetFocus()
            }
            false
        }
    }

    /**
     * Returns null for a null section or when the pager has no SearchPagerAdapter, and -1 when
     * that adapter lacks the section.
     */
    fun indexOf(section: SearchSection?): Int? {
        section ?: return null
        val adapter = binding.viewPager.adapter
        return (adapter as? SearchPagerAdapter)?.sections?.indexOf(section)
    }

    /** Searches the articles again for the text typed last (the view model's searchText). */
    fun fetchArticles() {
        viewModel.searchArticles(SearchEvent(viewModel.searchText, 0))
    }

    /**
     * Pending opener requests are disposed when the fragment is destroyed, not when only its view
     * is.
     */
    override fun onDestroy() {
        bookDisposables.clear()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
         super.onAttach(context)
         // The @Inject fields are filled here, before the view and initViews exist.
         val appComponent = AppComponent.component
         appComponent.bindToFragment(this)
         DraviNoApp.getInstance().analytics.showLoading()
    }

    /**
     * The pager moves only for a section the adapter contains, but the analytics call below runs
     * for every listed destination, found or not.
     */
    override fun onPopupRequested(destination: SearchSection) {
        indexOf(destination)?.let {
            if (it >= 0) {
                // Switch the page without reporting it as a tab tap
                with(binding.searchResultsTabLayout) {
                    removeOnTabSelectedListener(tabSelectedListener)
                    binding.viewPager.setCurrentItem(it, true)
                    addOnTabSelectedListener(tabSelectedListener)
                }
            }
        }
        val analytics = DraviNoApp.getInstance().analytics
        when (destination) {
            SearchSection.Books ->
                analytics.clearSelection()
            SearchSection.Publications ->
                analytics.onPublicationsSeeAll()
            SearchSection.Articles ->
                analytics.onArticlesSeeAll()
            SearchSection.Interests ->
                analytics.onRetry()
            else -> Unit
        }
    }

}
