/*
 * A catalog section container that inflates one layout into itself and keeps handles to its header
 * and its horizontal row of books. Each constructor repeats the same steps: inflate, find the
 * header, restyle the section title, and take the row view with nested scrolling off. Callers fill
 * the section through rowView, and can read the row's saved recycler state through
 * getRecyclerState.
 */
package com.evsanor.dravino.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.dravino.android.publications.view.BooksRowView

class BooksListItemView : LinearLayout {

    /**
     * The interface declares no members, so any object can implement it without adding code.
     */
    interface Listener {

    }

    // The listener is not stored: it always reads as null and assignments are ignored
    var listener: Listener?
        get() = null
        set(value) {}
    /**
     * This is the header view from the inflated layout. It is set once in whichever constructor
     * runs.
     */
    val header: View
    val rowView: BooksRowView
    /**
     * Each read builds a new Point from two dimension resources, with the cell width as x and the
     * cell height as y, in whole pixels.
     */
    private val thumbnailSizePoint: Point
        get() = Point(
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        )

    constructor(context: Context) : super(context) {

        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so the lookups below search those children.
        val view = inflater.inflate(R.layout.view_books_catalog_item, this)

        header = view.findViewById(R.id.books_header)
        // The cast throws when the layout has no section_name TextView.
        with(view.findViewById(R.id.section_name) as TextView) {
            // The typeface is cleared first, then the AppCompat title appearance is applied on top
            // of it.
            setTypeface(null)
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        view.findViewById<TextView>(R.id.see_all)

        rowView = (view.findViewById(R.id.books_row_view) as BooksRowView).apply {
            // With nested scrolling off, the row's scrolls are not dispatched as nested scrolls to
            // an enclosing scrolling parent.
            isNestedScrollingEnabled = false
        }
        view.findViewById<DalraVanBannerView>(R.id.dalraVanBannerView)
    }

    /**
     * Runs the same steps as the one-argument constructor, so a change to one constructor must be
     * made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_books_catalog_item, this)

        header = view.findViewById(R.id.books_header)
        with(view.findViewById(R.id.section_name) as TextView) {
            setTypeface(null)
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        view.findViewById<TextView>(R.id.see_all)

        rowView = (view.findViewById(R.id.books_row_view) as BooksRowView).apply {
            isNestedScrollingEnabled = false
        }
        view.findViewById<DalraVanBannerView>(R.id.dalraVanBannerView)
    }

    /**
     * Runs the same steps as the other two constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_books_catalog_item, this)

        header = view.findViewById(R.id.books_header)
        with(view.findViewById(R.id.section_name) as TextView) {
            setTypeface(null)
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        view.findViewById<TextView>(R.id.see_all)

        rowView = (view.findViewById(R.id.books_row_view) as BooksRowView).apply {
            isNestedScrollingEnabled = false
        }
        view.findViewById<DalraVanBannerView>(R.id.dalraVanBannerView)
    }

    /**
     * Returns whatever the row view reports as its recycler state, which may be null.
     */
    fun getRecyclerState() : Parcelable? = rowView.recyclerState
}
