/*
 * Hosts the search suggestions list. The constructor inflates the layout and gives the recycler a
 * two-column grid with a title span lookup when FeedViewHolderFactory.isSdkAtLeastThree returns
 * true, and a single-column list otherwise. Clicks arrive through clickedListener, which
 * SearchSuggestionsListenerAdapter calls, and the view disposes its disposables when it is
 * detached.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedViewHolderFactory
import app.publications.ui.TitleSpanSizeLookup
import ch.laregione.app.R
import s00.a_2 as DisposableGroup

class SearchSuggestionsView : FrameLayout {

    /**
     * Receives clear-history and suggestion clicks; the instant flag is passed through from the
     * adapter without change.
     */
    interface SuggestionClickListener {
        fun onClearClicked()
        fun onSuggestionClicked(name: String, instant: Boolean)
    }

    /**
     * Read by SearchSuggestionsListenerAdapter on every click, so a listener set or replaced later
     * takes effect on the next click.
     */
    var clickedListener: SuggestionClickListener? = null

    /** Sets [clickedListener]; the form the search screen calls. */
    @JvmName("assignClickedListener")
    fun setClickedListener(listener: SuggestionClickListener?) {
        clickedListener = listener
    }

    /**
     * Whether the search is in its empty state (nothing searched yet), where these suggestions are
     * what the screen shows instead of results. The search screen sets it from its view model.
     */
    var emptyState: Boolean = true

    /** The same as [emptyState]. */
    val isEmptyState: Boolean
        get() = emptyState

    /**
     * Disposed when the view is detached from the window.
     */
    private val disposables = DisposableGroup()
    lateinit var itemsRecycler: RecyclerView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All setup happens here; the shorter constructors delegate with null attributes and a style
     * attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.search_suggestions_list_view, this)?.also {
                itemsRecycler = it.findViewById(R.id.search_suggestions_items_view)

                // Removes any decorations already on the recycler before the layout manager is
                // chosen.
                while (itemsRecycler.itemDecorationCount > 0) {
                    itemsRecycler.removeItemDecorationAt(0)
                }
                // In the grid case TitleSpanSizeLookup gets this view, so it can decide which
                // items take both columns.
                itemsRecycler.layoutManager = if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                    GridLayoutManager(context, 2).also { it.spanSizeLookup = TitleSpanSizeLookup(this) }
                } else {
                    LinearLayoutManager(context)
                }
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    companion object {
        /**
         * Equals the 0 that the shorter constructors pass as defStyleAttr.
         */
        const val DEFAULT_STYLE_ATTR = 0
    }
}
