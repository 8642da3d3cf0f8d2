/*
 * Shows the search's interest suggestions in a grid, themed with the DayNight base theme.
 * bindViewModel, called directly or through Factory, sets up the adapter, grid layout manager,
 * decoration and scroll listener. It then observes bookSuggestionsMapped for the loading status
 * and bookSuggestions for the content. Before doing so it runs any earlier onClear, so rebinding
 * tears down the previous observers, and afterwards onClear holds a dispose action built from the
 * two new observers. On detach the grid state is saved under "interestsTab" in selectedFilters and
 * restored on the next bind.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHost
import app.decoration2.BottomSpacingDecoration
import app.publications.hub.SearchViewModel
import app.publications.ui.LoadingStatusObserver
import app.publications.ui.SearchInterestsDisposeAction
import app.publications.ui.SearchInterestsObserver
import app.publications.ui.SearchInterestsScrollListener
import app.publications.ui.SingleSpanSizeLookup
import app.publications4.InterestsCarouselAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.view.LoadingStatusView
import java.lang.ref.WeakReference

class SearchResultsInterestsView(
    activity: RouterHost


) :
    FrameLayout(
        ContextThemeWrapper(activity as Context, R.style.Theme_Dravino_Base_DayNight)
    ) {

    var viewModelRef: WeakReference<SearchViewModel> =
        WeakReference(null)

    var onClear: (() -> Unit)? = null

    private val viewStateKey: String
        get() = "interestsTab"

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    var adapter: InterestsCarouselAdapter? = null

    init {
        // Inflates through a wrapper with the same theme, so the inflated views resolve that
        // theme's attributes.
        val view = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Dravino_Base_DayNight))
            .inflate(R.layout.search_results_interests_view, this)

        view?.apply {
            loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        }

        // Lets the content draw into the padding area while scrolling.
        clipToPadding = false
    }

    fun bindViewModel(ctx: LifecycleOwner, viewModel: SearchViewModel) {
        // Tears down the previous binding before the new one is made.
        onClear?.invoke()
        onClear = null
        viewModelRef = WeakReference(viewModel)
        val activityCtxReference = WeakReference(ctx)


        val listenerHolder = ViewListenerHolder().apply {
            listener = SearchResultsInterestsListener(
                this@SearchResultsInterestsView
            )
        }
        val columnsCount =
            context.resources.getInteger(R.integer.interest_grid_column_count)
        val padding = context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
        adapter = InterestsCarouselAdapter(
            listenerHolder, false
        ).apply {
            // Example: width 1000, 3 columns and padding 16 give (1000 - 64) / 3 = 312, and the
            // larger of that and the adapter's own spacing is kept; before layout the width is 0,
            // so the adapter's value wins.
            this.spacing = Math.max(
                this.spacing,
                (this@SearchResultsInterestsView.width - (columnsCount + 1) * padding) / columnsCount
            )
        }

        val gridLayoutManager = GridLayoutManager(context, columnsCount).apply {
            spanSizeLookup = SingleSpanSizeLookup()
        }
        val decoration = BottomSpacingDecoration(padding)

        itemsRecycler.apply {
            layoutManager = gridLayoutManager

            // Restores the saved position, or passes null when nothing was stored.
            gridLayoutManager.onRestoreInstanceState(
                viewModelRef.get()?.selectedFilters?.get(viewStateKey) as Parcelable?
            )
            // Only one decoration is removed, matching the single one each bind adds.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(decoration)
            // Padding is set only on the left and top sides.
            setPadding(padding, padding, 0, 0)
            setAdapter(this@SearchResultsInterestsView.adapter)
            addOnScrollListener(SearchInterestsScrollListener(this@SearchResultsInterestsView))
        }

        val publicationsObserver = SearchInterestsObserver(this)
        val loadingObserver = LoadingStatusObserver(this)

        viewModel.bookSuggestionsMapped.observe(ctx, loadingObserver)
        viewModel.bookSuggestions.observe(ctx, publicationsObserver)

        // Run by the next bind or on detach, and at most once, since it is nulled after being
        // called.
        onClear = SearchInterestsDisposeAction(this, loadingObserver, publicationsObserver)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewModelRef.get()?.apply {
            selectedFilters?.put(
                viewStateKey,
                itemsRecycler.layoutManager?.onSaveInstanceState()
            )
        }

        onClear?.invoke()
        onClear = null
    }

    companion object Factory {
        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun bindViewModel(view: SearchResultsInterestsView, ctx: LifecycleOwner, viewModel: SearchViewModel) {

            view.bindViewModel(ctx, viewModel)

        }
    }
}
