/*
 * A full-size overlay panel that lists hub categories as filter choices. Its init inflates the
 * layout into the panel, keeps the container and backdrop, and sets up a vertical RecyclerView
 * that swallows touches while disabled. Callers set the title and optional divider, call
 * setLoading around fetching, and then pass the data to update. Taps on a category reach
 * PublicationsFilterViewAdapter, while backdrop taps call listener.onCloseClicked. isCollapsed
 * inspects the container's current size.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import com.evsanor.dravino.android.publications.model.Region
import divider.DividerItemDecoration
import app.feed.FeedViewHolderFactory
import app.publications.hub.SearchFilters
import app.publications4.CategoriesAdapter
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.publications.model.HubItem

class PublicationsFilterView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    // In this class only onCloseClicked is called, from the backdrop tap. The listener is read at
    // tap time, so it may be assigned after init.
    interface FilterListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
        fun onBookCategorySelected(category: BookCategory?, filter: NewspaperFilter)
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
        fun onRegionSelected(region: Region)
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
        fun onCloseClicked()
    }

    var listener: FilterListener? = null
    var container: ViewGroup? = null
    private var background: View? = null

    init {
        // Given a root, inflate attaches the layout to this view and returns that root. So it is
        // this panel itself, and the let block always runs.
        LayoutInflater.from(getContext()).inflate(R.layout.publications_filter_view, this)?.let {
            container = it.findViewById(R.id.publications_filter_view_container)
            background = it.findViewById(R.id.publications_filter_view_background)

            // Sets the panel's own layout params so it fills its parent.
            it.layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)

            it.findViewById<View>(R.id.close_icon).setOnClickListener(
                MultiViewClickListener(
                    this,
                    6
                )
            )
            background?.setOnClickListener {
                listener?.onCloseClicked()
            }
            it.findViewById<RecyclerView>(R.id.publications_filter_items_view).layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            // While the list is disabled, touches are taken by the list so rows get no taps.
            it.findViewById<RecyclerView>(R.id.publications_filter_items_view).addOnItemTouchListener(
                object : RecyclerView.SimpleOnItemTouchListener() {
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                        !rv.isEnabled
                }
            )
        }
    }

    fun setTitleAndDecoration(title: String?, dividerItemDecoration: DividerItemDecoration?) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<RecyclerView>(R.id.publications_filter_items_view).run {
            // Only the decoration at index 0 is removed, so repeated calls leave at most one as
            // long as decorations are added only here. Passing null just removes the old one. A
            // new divider is added only when isSdkAtLeastThree returns false.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            if (dividerItemDecoration != null && !FeedViewHolderFactory.isSdkAtLeastThree())
                addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Shows the hub's categories as the filter's items; a tapped category goes to the listener as
     * a category selection over all titles.
     */
    fun update(data: SearchFilters.FilterData) {
        // A new adapter is built on every call, replacing the previous list. Each category is
        // wrapped as HubItem.Category and paired with the all-titles filter from createAllFilter.
        findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = CategoriesAdapter(
            data.categories.map { HubItem.Category(it) },
            "",
            CatalogFilters.createAllFilter(),
            FeedViewHolderFactory.dpToPx(250),
            FeedViewHolderFactory.dpToPx(90),
            0
        ).apply {
            listener = PublicationsFilterViewAdapter(this@PublicationsFilterView)
        }
    }

    /** While the categories load, the items are dimmed and take no taps. */
    fun setLoading(loading: Boolean) {
        findViewById<RecyclerView>(R.id.publications_filter_items_view).run {
            alpha = if (loading) 0.5f else 1f
            isEnabled = !loading
        }
    }

    // True only when the container is null or has neither dimension at MATCH_PARENT, and null
    // layout params count as collapsed. For example, width WRAP_CONTENT with height MATCH_PARENT
    // gives false.
    fun isCollapsed() = container?.layoutParams.run {
        this == null || this.width != MATCH_PARENT
    } && container.run {
        this == null || this.layoutParams.run { this == null || this.height != MATCH_PARENT }
    }
}
