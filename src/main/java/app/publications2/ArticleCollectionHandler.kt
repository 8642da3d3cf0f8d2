package app.publications2

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.SearchActionCallback
import com.evsanor.dravino.android.publications.databinding.FragmentSearchBinding
import app.layout4.Article
import ch.laregione.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.view.SearchView
import java.util.UUID

/**
 * Callbacks of the search screen and its helpers; [handler] picks which one runs
 */
class ArticleCollectionHandler(private val handler: Int, private val owner: Any, private val value: Any) : (Any?) -> Unit {

    /**
     * Handler 0: r is a Boolean?, owner is a SearchFragment and value is its
     * FragmentSearchBinding. A null r does nothing.
     */
    override fun invoke(r: Any?) {
        when (handler) {
            0 -> {
                val payActive = r as Boolean?
                if (payActive != null) {
                    val fragment = owner as SearchFragment
                    val routerFragment = fragment.routerFragment
                    // The pager and tabs are set up only when both the router fragment and the
                    // main activity exist. The search view setup below runs in either case.
                    if (routerFragment != null) {
                        val viewPager: ViewPager2 = fragment.binding.viewPager
                        val binding = fragment.binding
                        val activityAsMain = fragment.activityAsMain
                        if (activityAsMain != null) {
                            val viewLifecycleOwner = fragment.viewLifecycleOwner
                            val viewModel = fragment.viewModel
                            val openBookHelper = fragment.navigator
                            val booksRepository = fragment.settings
                            val adapter = SearchPagerAdapter(activityAsMain, routerFragment, viewLifecycleOwner, viewModel, fragment,
                                    viewModel.extendedSections, viewModel.extendedSections, viewModel.interestsMode, payActive,
                                    openBookHelper, booksRepository)
                            val sections = adapter.sections
                            // Setting the limit to the section count keeps every section page
                            // alive while the user switches tabs.
                            viewPager.offscreenPageLimit = sections.size
                            viewPager.adapter = adapter
                            val position = fragment.indexOf(fragment.viewModel.selectedFilter.value)
                            // Page 0 is already the default, so only positive positions below the
                            // section count are applied. Out-of-range values are ignored.
                            if (position != null && position > 0 && position < sections.size) {
                                viewPager.currentItem = position
                            }
                            viewPager.registerOnPageChangeCallback(SearchPageChangeListener(fragment, adapter))
                            // The pager opens on its first page: its section is the selected one until the
                            // reader turns the page.
                            if (viewModel.selectedFilter.value == null) {
                                viewModel.selectedFilter.value = sections.first()
                            }
                            val tabs: TabLayout = binding.searchResultsTabLayout
                            // The adapter must already be set, because TabLayoutMediator.attach
                            // throws when the ViewPager2 has no adapter.
                            TabLayoutMediator(tabs, viewPager) { tab, index -> adapter.setupTab(tab, index) }.attach()
                            tabs.addOnTabSelectedListener(fragment.tabSelectedListener)
                        }
                    }

                    val searchBinding = value as FragmentSearchBinding
                    searchBinding.suggestionsView.setClickedListener(SearchSuggestionsListener(fragment))
                    val searchView: SearchView = searchBinding.searchView
                    if (fragment.viewModel.interestsMode) {
                        searchView.setHint(R.string.publications_stories_interests)
                    } else {
                        searchView.setHint(R.string.publications_stories)
                    }
                    searchView.setText(fragment.viewModel.searchRepository.query)
                    searchView.findViewById<ImageView>(R.id.search_mag_icon)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
                    searchView.listener = SearchListener(fragment)
                    searchView.setShowBackIcon(true)
                    searchView.setForceShowBackIcon(true)
                    searchView.addQueryListener(SearchQueryListener(fragment, 0))
                    searchView.addActionListener(SearchActionCallback(fragment, 1))
                    searchView.activate()
                    // A non-blank initial_query argument replaces the repository query that was
                    // just set.
                    val initialQuery = fragment.args.getString("initial_query") ?: ""
                    if (initialQuery.isNotBlank()) {
                        fragment.binding.searchView.setText(initialQuery)
                    }
                }
            }
            1 -> {
                // Handler 1: change.a() runs only when the owner's check returns true.
                val change = r as o1.u_2
                if ((owner as j0.b_2).a(change.c, value as j0.e_2)) {
                    change.a()
                }
            }
            else -> {
                val value = value as Collection
                val owner = owner as Article

                // Other handlers toggle the article. Any existing collections are all cleared
                // along with the title. With none, this collection's id is added and a fresh
                // random legacyTitle is set.
                when {
                    owner.selected.isNotEmpty() -> {
                        owner.selected.clear()
                        owner.legacyTitle = null
                    }
                    else -> {
                        owner.selected.add(value.collectionId)
                        owner.legacyTitle = UUID.randomUUID().toString()
                    }
                }
            }
        }
    }
}
