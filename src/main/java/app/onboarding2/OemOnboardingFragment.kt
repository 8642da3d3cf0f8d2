/*
 * Runs the onboarding screen where the user picks publications from a grid, with a second grid for
 * search results, and drives both from a PublicationsViewModel. onCreateView finds and lays out
 * the views, routes clicks, scrolls and queries to the view model, and observes its LiveData.
 * Catalog items and search results each flow through applyResource into setItems, which fills the
 * matching grid's adapter. The current screen value decides which grid drives the loading status
 * view and which toolbar controls show. The view model is kept in this controller's view model
 * store, so its one-time setup and event bus subscriptions are guarded to run on its first
 * attachment only.
 */
package app.onboarding2

import app.feed.FeedViewHolderFactory
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.dravino.android.onboarding.PublicationCell
import com.evsanor.dravino.android.view.LoadingStatusView
import com.evsanor.dravino.android.view.SearchView
import androidx.core.graphics.ColorUtils
import app.ui3.LoadingStatusBinder
import app.webviewer.BaseController
import app.bootstrap.AppInitializer
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import app.core.Resource
import onboarding2.OnboardingAdapter as PublicationsAdapter
import onboarding2.PublicationCellBinder as PublicationsAdapterBuilder
import app.cache.EventBus
import app.onboarding3.ContinueButtonState
import app.onboarding3.OnboardingItem
import app.onboarding3.SearchMode
import app.datastore.ListenerFunction1
import app.font.SwitchLambda
import utils.ThemeUtils
import publications.PublicationsViewModel
import events.ServiceAdded as ServiceEvent
import events.ServiceListChangedEvent as ServiceListEvent
import events.ServiceChangedEvent as ServiceStateEvent
import events.ServiceUpdatedEvent as ServiceUpdateEvent

class OemOnboardingFragment : BaseController() {
    /**
     * Assigned in onCreateView after the listeners are attached; every listener and scroll
     * callback reads it, so none may run before the view is created.
     */
    lateinit var viewModel: PublicationsViewModel
    /**
     * Requires AppInitializer's content repository to exist when the view is created, since the
     * ViewModelProvider call in onCreateView reads this factory.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * View references found in onCreateView; they are null before then, and the helpers use safe
     * calls so they do nothing without a view.
     */
    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var searchButton: View? = null
    var searchView: SearchView? = null
    var continueButton: Button? = null
    var continueButtonContainer: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var gridView: RecyclerView? = null
    var gridSearchView: RecyclerView? = null

    /**
     * Looks the grid up again in the current view instead of using the cached fields, so it
     * returns null once there is no view, and callers such as setItems and updatePublicationCell
     * then skip their work.
     */
    fun getGridView(isSearching: Boolean): RecyclerView? {
        return if (isSearching) view?.findViewById(R.id.oem_onboarding_grid_search)
        else view?.findViewById(R.id.oem_onboarding_grid)
    }

    /**
     * Hands back navigation to the view model and always reports it handled, so the host's default
     * back action never runs; whether the screen closes is left to the view model.
     */
    override fun handleBack(): Boolean {
        viewModel.goBack()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppInitializer.instance?.contentRepository?.let {
            viewModelProvider = it.viewModelFactoryProvider.get()
        }

        val view =
            inflater.inflate(R.layout.oem_onboarding, container, false)
        val gridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid)
        val gridSearchView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid_search)
        val toolbar = view.findViewById<Toolbar>(R.id.oem_onboarding_toolbar)

        this.gridView = gridView
        this.gridSearchView = gridSearchView
        appBarLayout = view.findViewById(R.id.oem_onboarding_appbar)
        this.toolbar = view.findViewById(R.id.oem_onboarding_toolbar)
        searchButton = view.findViewById(R.id.oem_onboarding_search_button)
        searchView = view.findViewById(R.id.oem_onboarding_search_view)
        continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container)
        continueButton = view.findViewById(R.id.oem_onboarding_continue_button)
        loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view)

        // The sum of the grid padding and the cell padding, for example 16 px + 8 px = 24 px,
        // becomes the toolbar's left content inset and the search view's right padding, so both
        // line up with the grid content.
        val horizontalPadding = view.resources
            .getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        val cellHorizontalPadding = view.resources
            .getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
        val totalHorizontalMargin = cellHorizontalPadding + horizontalPadding

        toolbar.setContentInsetsAbsolute(totalHorizontalMargin, 0)

        // Horizontal padding is zeroed so the content inset alone sets the title's offset.
        toolbar.setPadding(0, toolbar.paddingTop,
            0,
            toolbar.paddingBottom)

        searchView?.setPadding(searchView!!.paddingLeft,
            searchView!!.paddingTop,
            totalHorizontalMargin,
            searchView!!.paddingBottom)

        // Shared setup for both grids: side padding, a bottom padding of the footer height with
        // clipToPadding off so the last row can scroll past the footer area while cells still draw
        // into the padding, vertical spacing through the decoration, and a grid of the configured
        // column count.
        val configureGrid = { grid: RecyclerView ->
            grid.setPadding(horizontalPadding, grid.paddingTop, horizontalPadding,
                grid.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height))
            grid.clipToPadding = false
            val spacing = grid.resources
                .getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
            val decoration =
                OemOnboardingItemDecoration(spacing)
            decoration.allowOffsetForSpecialViewType = arrayListOf(PublicationsHeaderView::class.java)
            grid.addItemDecoration(decoration)

            val columns = grid.resources.getInteger(R.integer.oem_onboarding_column_count)

            val layoutManager = GridLayoutManager(grid.context, columns)
            // View type 2 spans the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Read from the adapter at layout time, so it follows whichever adapter setItems
                // attaches later; with 3 columns a view type 2 item takes all 3 spans and any
                // other takes 1, three to a row, and with no adapter every item takes 1.
                override fun getSpanSize(position: Int): Int =
                    if (grid.adapter?.getItemViewType(position) == 2) columns else 1
            }
            grid.layoutManager = layoutManager
        }
        configureGrid(gridView)
        configureGrid(gridSearchView)

        // Set after configureGrid so it replaces only the search grid's top padding, leaving one
        // cell spacing above the first result row; the catalog grid keeps its layout top padding.
        val searchResultsSpacing = view.resources
            .getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        gridSearchView.setPadding(gridSearchView.paddingLeft, searchResultsSpacing,
            gridSearchView.paddingRight, gridSearchView.paddingBottom)

        // Only the catalog grid moves the app bar colour; scrolling the search grid instead clears
        // the search field's focus.
        gridView.addOnScrollListener(ToolbarScrollListener(this, toolbar))
        gridSearchView.addOnScrollListener(SearchScrollListener(this))

        // User actions only call the view model; the resulting screen, item and selection changes
        // come back through the observers below. The loading status button goes forward just like
        // the continue button.
        searchView?.listener = SearchQueryListener(this)
        searchButton?.setOnClickListener { viewModel.openSearch() }
        searchView?.setOnSearchIconClickListener { viewModel.openSearch() }
        searchView?.setOnCloseClickListener { viewModel.showPublications() }
        continueButton?.setOnClickListener { viewModel.goForward() }
        loadingStatusView?.button?.setOnClickListener { viewModel.goForward() }

        // Scoped to this controller's view model store, so a recreated view may get an instance
        // that is already set up; the listeners attached above only read viewModel when triggered,
        // after this assignment.
        val model = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(PublicationsViewModel::class.java)
        viewModel = model

        // Without arguments the source defaults to DESTINATION_SCREEN_HOME and the mode to an
        // empty string; both are stored only on first setup.
        val sourceKey: String = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        val mode: String = args.getString("MODE_KEY", "")

        // The view model is only set up on its first attachment
        if (model.source == null) {
            model.source = sourceKey
            model.mode = mode
            // Starts on the catalog screen with an Empty resource so observers have values before
            // load() delivers results.
            model.screen.value = SearchMode.Publications
            model.items.value = Resource.Empty(false)
            // Each of the four service events triggers a full reload on the main thread; the
            // subscriptions are held in the model's disposables, so they last as long as the
            // model, and registering them only inside this guard keeps a recreated view from
            // adding duplicates.
            val eventBus = EventBus.instance
            val disposables = model.disposables
            disposables.add(eventBus.listen(ServiceEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { model.load() })
            disposables.add(eventBus.listen(ServiceListEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { model.load() })
            disposables.add(eventBus.listen(ServiceStateEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { model.load() })
            disposables.add(eventBus.listen(ServiceUpdateEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { model.load() })
            model.load()
        }

        // On a screen change the toolbar controls switch first, then the current catalog resource
        // is applied again under the new screen, so the loading status view is rebound for the
        // screen now in front.
        viewModel.screen.observe(viewLifecycleOwner, Observer {
            updateToolbarVisibility()
            // The catalog grid and the search results grid swap places (ListenerFunction1 kind 7).
            it?.let { screen -> ListenerFunction1(this, 7).invoke(screen) }
            it?.let { screen ->
                viewModel.items.value?.let { items ->
                    applyResource(items, screen)
                }
            }
        })

        // Only a non-null filter state counts; the catalog resource is then reapplied under the
        // current screen, and nothing happens until both items and screen have values.
        viewModel.filterState.observe(viewLifecycleOwner, Observer {
            it?.let {
                val items = viewModel.items.value
                val screen = viewModel.screen.value
                if (items != null && screen != null) {
                    applyResource(items, screen)
                }
            }
        })

        // An opened publication refreshes just its own cell in the grid of the current screen
        // rather than resubmitting the whole list.
        viewModel.openedNewspaper.observe(viewLifecycleOwner, Observer {
            it?.let { newspaper ->
                updatePublicationCell(
                    this,
                    newspaper,
                    viewModel.screen.value == SearchMode.PublicationsSearch
                )
            }
        })

        // Catalog items always go to the catalog grid and search results to the search grid;
        // applyResource decides whether each also drives the loading status view.
        viewModel.items.observe(viewLifecycleOwner, Observer {
            it?.let { items -> applyResource(items, SearchMode.Publications) }
        })

        viewModel.resultState.observe(viewLifecycleOwner, Observer {
            it?.let { results -> applyResource(results, SearchMode.PublicationsSearch) }
        })

        // The current state is applied at once so the button is right during creation, before the
        // observer's first delivery.
        viewModel.selectionState.value?.let { updateContinueButton(it) }
        viewModel.selectionState.observe(viewLifecycleOwner, Observer {
            updateContinueButton(it)
        })

        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer {
            updateToolbarVisibility()
            // A finish (Done, Back outside the search) closes the picker and hands its result on (SwitchLambda kind 8).
            it?.let { event -> SwitchLambda(this, 8).invoke(event) }
        })

        return view
    }

    /**
     * Fills the grid for the given screen from resource.data, or an empty list when it has none.
     * Only when that screen is the one shown does it also rebind the loading status view, with
     * search texts while searching, so updates for the hidden grid never change the visible
     * status.
     */
    fun applyResource(
        resource: Resource<List<OnboardingItem<*>>>,
        screen: SearchMode
    ) {
        val isSearching = screen == SearchMode.PublicationsSearch

        if (screen == viewModel.screen.value) {
            // While searching, the error text includes the query, e.g. a query of abc is formatted
            // into the search error string, with an empty string when the query is null; the
            // catalog gets an empty message and no error text.
            val message = if (isSearching) activity?.getString(R.string.onboarding_searching_publications) else ""
            val errorMessage =
                if (isSearching) String.format(
                    getString(R.string.onboarding_error_searching_publications),
                    viewModel.searchState.filter.query ?: ""
                ) else null
            LoadingStatusBinder.bind(resource, loadingStatusView, message, errorMessage)
            setItems(
                items = resource.data
                    ?: emptyList(), search = isSearching)
            // An Empty search result on the visible search screen also clears the query field.
            if (resource is Resource.Empty && isSearching) {
                searchView?.setText(null)
            }
        } else {
            setItems(
                items = resource.data
                    ?: emptyList(), search = isSearching)
        }
    }

    /**
     * The first call for a grid builds its adapter with an IssueActionHandler bound to the search
     * flag, so each grid gets its own handler; later calls only submit the new list. Nothing
     * happens when there is no view.
     */
    fun setItems(items: List<OnboardingItem<*>>, search: Boolean) {
        getGridView(search)?.let { grid ->
            val adapter = grid.adapter
            if (adapter == null || adapter !is PublicationsAdapter) {
                val builder = PublicationsAdapterBuilder()
                val actionHandler = IssueActionHandler(this, search)
                builder.listener = actionHandler
                builder.loader.listener = actionHandler

                val publicationsAdapter = PublicationsAdapter(builder)
                publicationsAdapter.submitList(items)
                grid.adapter = publicationsAdapter
            } else {
                // The search grid is first handed null before each non-empty result list; empty
                // lists and catalog updates are submitted directly.
                if (search && items.isNotEmpty()) {
                    adapter.submitList(null)
                }
                adapter.submitList(items)
            }
        }
    }

    /**
     * Swaps the toolbar title for the search view while searching; the search button shows only on
     * the catalog screen and only once the catalog resource carries data, so it stays hidden while
     * items have no data.
     */
    fun updateToolbarVisibility() {
        val isSearching = viewModel.screen.value == SearchMode.PublicationsSearch
        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)
            ?.setVisibility(if (isSearching) View.GONE else View.VISIBLE)
        searchView?.setVisibility(if (isSearching) View.VISIBLE else View.GONE)
        searchButton?.setVisibility(if (isSearching || viewModel.items.value?.data == null) View.GONE else View.VISIBLE)
    }

    /**
     * Blends from transparent to the target colours by offset, e.g. 0.5 puts each ARGB channel
     * halfway between 0 and the target, so an opaque background shows at about half alpha;
     * elevation is 4 dp only at exactly 1, and nothing changes without an activity.
     */
    fun updateAppBarForScroll(offset: Float) {
        val backgroundColor = activity?.getColor(R.color.colorSecondary)

        if (backgroundColor != null) {
            val titleColor = ThemeUtils.resolveColor(activity!!, android.R.attr.textColorPrimary)

            val newBackgroundColor = ColorUtils.blendARGB(Color.TRANSPARENT, backgroundColor, offset)
            val newTitleColor = ColorUtils.blendARGB(Color.TRANSPARENT, titleColor, offset)

            appBarLayout?.setBackgroundColor(newBackgroundColor)
            appBarLayout?.elevation =
                if (offset == 1F) FeedViewHolderFactory.dpToPx(4).toFloat() else 0F
            toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)
                ?.setTextColor(newTitleColor)
        }
    }

    /**
     * Hidden makes the container INVISIBLE so it keeps its space; Continue and Done show it and
     * restyle the button, and any other state leaves it as it is. Continue uses a green background
     * with white text, Done the overlay colour with colorOnSecondary text.
     */
    fun updateContinueButton(buttonState: ContinueButtonState) {
        if (buttonState is ContinueButtonState.Hidden) {
            continueButtonContainer?.setVisibility(View.INVISIBLE)
        } else {
            val done = buttonState is ContinueButtonState.Done
            val isContinue = done || buttonState is ContinueButtonState.Continue

            if (isContinue) {
                // Read before the container is shown, so a first appearance sets the colours
                // directly and only a state change on an already visible button animates.
                val visible = continueButtonContainer?.visibility == View.VISIBLE

                if (!visible) {
                    continueButtonContainer?.setVisibility(View.VISIBLE)
                }
                val hasSelection = buttonState is ContinueButtonState.Continue
                // Either state with shouldDemonstrate shows onboarding_done; otherwise Continue
                // shows continue_reading and Done shows onboarding_authorization_skip.
                continueButton?.let { button ->
                    button.setText(
                        when {
                            hasSelection && (buttonState as ContinueButtonState.Continue).shouldDemonstrate -> R.string.onboarding_done
                            done && (buttonState as ContinueButtonState.Done).shouldDemonstrate -> R.string.onboarding_done
                            else -> null
                        } ?: if (hasSelection) R.string.continue_reading else R.string.onboarding_authorization_skip)

                    val currentBackgroundColor =
                        button.backgroundTintList?.defaultColor

                    val overlaysColor = button.context.getColor(R.color.colorOverlays)
                    val greenColor = button.context.getColor(R.color.dravino_main_green)
                    val whiteColor = button.context.getColor(R.color.white)
                    val onSecondaryColor = button.context.getColor(R.color.colorOnSecondary)

                    // The starting colours are taken as the other state's pair, not read from the
                    // button, so each animation runs from the opposite state's look.
                    val oldBackgroundColor = if (hasSelection) overlaysColor else greenColor
                    val backgroundColor = if (hasSelection) greenColor else overlaysColor
                    val oldTextColor = if (hasSelection) onSecondaryColor else whiteColor
                    val textColor = if (hasSelection) whiteColor else onSecondaryColor

                    // Restyling is skipped when the tint already equals the target; a button
                    // without a tint list is always restyled.
                    if (currentBackgroundColor == null || currentBackgroundColor != backgroundColor) {
                        if (visible) {
                            ValueAnimator
                                .ofObject(ArgbEvaluator(), oldBackgroundColor, backgroundColor)
                                .also { animator ->
                                    animator.addUpdateListener(ContinueButtonAnimator(button))
                                    // Background and text each animate in their own 200 ms set,
                                    // and both sets start together.
                                    AnimatorSet().setDuration(200).also { it.play(animator) }.start()
                                }

                            ValueAnimator
                                .ofObject(ArgbEvaluator(), oldTextColor, textColor)
                                .also { animator ->
                                    animator.addUpdateListener(ContinueButtonTextAnimator(button))
                                    AnimatorSet().setDuration(200).also { it.play(animator) }.start()
                                }
                        } else {
                            button.backgroundTintList = ColorStateList.valueOf(backgroundColor)
                            button.setTextColor(ColorStateList.valueOf(textColor))
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Finds the first adapter position whose item is a NewspaperItem led by this publication;
         * when holderCache yields a holder there, a PublicationCell view is rebound directly,
         * otherwise that position is marked changed. Only the first match is updated, and nothing
         * happens when the grid, its adapter or a match is missing.
         */
        fun updatePublicationCell(
            oemOnboardingFragment: OemOnboardingFragment,
            newspaper: Publication,
            searching: Boolean
        ) {
            oemOnboardingFragment.getGridView(searching)?.let { grid ->
                (grid.adapter as? PublicationsAdapter)?.let { adapter ->
                    val holderCache = HolderCache(grid)

                    val i = (0 until adapter.itemCount).firstOrNull {
                        val item = adapter.getItem(it)
                        item is OnboardingItem.NewspaperItem &&
                            item.items.firstOrNull() == newspaper
                    } ?: -1

                    if (i != -1) {
                        when (val holder = holderCache.invoke(i)) {
                            null -> adapter.notifyItemChanged(i)
                            else -> {
                                (holder.itemView as? PublicationCell)?.let { view ->
                                    adapter.callback.bindCell(view, newspaper)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
