/*
 * Shows a publication search screen. It reads a filter and a titles-only flag from the fragment
 * arguments, passes them to a view model, and draws the view model's state stream into a
 * publications list and a loading/status view. States and one-off effects are collected only while
 * the view is resumed, and collectLatest abandons handling of a value once a newer one arrives.
 * Search box, scroll and close callbacks are helper objects that receive this fragment. onAttach
 * must set the factory before initViews builds the view model.
 */
package app.publications.search

import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.l_2
import app.bundles.hide
import app.bundles.show
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.order.PublicationsSearchBinding
import app.webviewer.BaseBindingFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.flowutils.FragmentCallbacksAdapter
import timber.log.Timber
import app.AppComponent

class PublicationsSearchFragment(args: Bundle? = null) : BaseBindingFragment<PublicationsSearchBinding>(args) {

    /**
     * Assigned in onAttach from the app component; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: PublicationsSearchViewModel

    /**
     * Registered with the dialog router in initViews and removed in onDestroyView, so it only runs
     * while a binding exists; each fragment attached through the router clears focus from the
     * search field.
     */
    private val resultListener = FragmentCallbacksAdapter().apply {
        onFragmentAttached = { _, _, _ ->
            binding.searchSearch.resetFocus()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PublicationsSearchBinding get() {
        return PublicationsSearchBinding::inflate
    }

    override fun initViews(binding: PublicationsSearchBinding) {
        // Scoped to this fragment's viewModelStore, so the same view model is reused across
        // configuration changes of this fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsSearchViewModel::class.java)

        // Without a "filter" argument the search uses the All mode.
        val filter: NewspaperFilter = args.getParcelable("filter") ?: NewspaperFilter(NewspaperFilter.FilterMode.All)
        val onlyTitles = args.getBoolean("onlyTitles", false)
        viewModel.init(filter, onlyTitles)

        initSearchFlow()
        initEffectFlow()

        // The observer body only logs; the screen is drawn from stateFlow instead.
        viewModel.results.observe(viewLifecycleOwner) {
            Timber.i("Search observing start")
        }

        initList()
        initSearch()

        dialogRouter?.addBackStackListener(resultListener)
    }

    private fun initSearchFlow() {
        val owner = viewLifecycleOwner
        val stateFlow = viewModel.stateFlow
        owner.lifecycleScope.launch {
            // Collection starts when the view reaches RESUMED and is cancelled when it drops
            // below, so nothing is drawn while paused.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stateFlow.collectLatest { state ->
                    l_2.n(
                        requireActivity(),
                        viewModel.buildFilter(),
                        viewModel.searchRepository.filter.filterKeyword ?: "",
                    )
                    when (state) {
                        SearchState.Loading -> {
                            binding.searchPublicationsView.hide()
                            binding.searchLoadingStatusView.showProgress(null)
                        }
                        is SearchState.SearchError -> {
                            binding.searchPublicationsView.hide()
                            binding.searchLoadingStatusView.showTextAndButton(state.error, state.canTryAgain)
                        }
                        is SearchState.SearchResultProvided -> {
                            // With keyword "abc", the message is the error string formatted with
                            // "abc". The list receives an empty list, and the status view shows
                            // the text with no retry button.
                            if (state.result.newspapers.isEmpty()) {
                                val text: String = getString(R.string.onboarding_error_searching_publications)
                                    .format(viewModel.searchRepository.filter.filterKeyword ?: "")
                                binding.searchPublicationsView.showPublications(
                                    emptyList(),
                                    viewModel.query,
                                    viewModel.buildFilter().mode,
                                )
                                binding.searchLoadingStatusView.showTextAndButton(text, false)
                            } else {
                                binding.searchLoadingStatusView.hideAll()
                                binding.searchPublicationsView.showPublications(
                                    state.result.newspapers,
                                    viewModel.query,
                                    viewModel.buildFilter().mode,
                                )
                                binding.searchPublicationsView.show()
                                binding.searchLoadingStatusView.hideAll()
                            }
                        }
                        // Idle hides only the status view and leaves the publications view in its
                        // current visibility.
                        SearchState.Idle -> binding.searchLoadingStatusView.hideAll()
                    }
                }
            }
        }
    }

    private fun initEffectFlow() {
        val owner = viewLifecycleOwner
        val effectFlow = viewModel.effectFlow
        owner.lifecycleScope.launch {
            // Same resumed-only collection as the state flow; each effect gets this fragment to
            // act on.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effectFlow.collectLatest { effect ->
                    effect.handle(this@PublicationsSearchFragment)
                }
            }
        }
    }

    private fun initList() {
        // The dimension is passed to the list as its top offset.
        val topOffset = resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        binding.searchPublicationsView.setTopOffset(topOffset)

        binding.searchPublicationsView.itemsRecycler.addOnScrollListener(ScrollListener(this))
    }

    private fun initSearch() {
        // Prefills the field with the keyword kept in the repository filter, with null becoming an
        // empty string, so the previous query is shown again.
        val query: String = viewModel.searchRepository.filter.filterKeyword ?: ""
        binding.searchSearch.apply {
            setText(query)
            requestSearchFocus()
            this.listener = SearchQueryListener(this@PublicationsSearchFragment)
            setShowBackIcon(true)
            setOnSearchIconClickListener(OnCancelClick(this@PublicationsSearchFragment))
            setOnCloseClickListener(OnCloseClick(this@PublicationsSearchFragment))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the view is created, so the factory is set by the time initViews
        // builds the view model.
        viewModelProvider = AppComponent.component.viewModelFactoryProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the focus listener so that it never touches the binding of a destroyed view.
        dialogRouter?.removeBackStackListener(resultListener)
    }
}
