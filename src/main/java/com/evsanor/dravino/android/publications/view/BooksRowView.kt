/*
 * Lays out a horizontal, edge-padded row of books and can send its listener a one-time notice once
 * few items remain in the row. All three constructors run the same setup, which takes a book
 * opener and a repository from the app component and attaches a scroll listener built around this
 * view. The notice is guarded by firstRowPending, which checkFirstRowVisible clears and isBound
 * sets again.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppComponent
import app.AppComponentImpl
import app.bundles.remainingItemCount
import app.publications.ui.BooksRowScrollListener
import catalog.books.BookRepository
import ch.laregione.app.R
import decoration.SpacingItemDecoration
import openbook.BookOpener

class BooksRowView : RecyclerView {
    lateinit var openBookHelper:  BookOpener
    lateinit var booksRepository: BookRepository

    var idObject: Any? = null
    var booksRowListener: Listener? = null

    /**
     * Null while no layout manager is set.
     */
    val recyclerState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    val disposables = s00.a_2()

    /**
     * True until the notice fires; reading isBound returns this same flag.
     */
    private var firstRowPending: Boolean = true

    /**
     * Set by the adapter when it binds a row: the row's content is new, so the one-time first-row
     * notice ([checkFirstRowVisible]) is armed again.
     */
    var isBound: Boolean
        get() = firstRowPending
        set(value) {
            firstRowPending = value
        }

    interface Listener {
        fun onFirstRowShown()
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    private fun initialize() {
        val component = AppComponent.component as AppComponentImpl
        openBookHelper = component.createBookOpener()
        booksRepository = component.bookRepositoryProvider.get()



        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setLayoutManager(layoutManager)

        val horSpace = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        // Top and bottom padding are zero; with clipToPadding false, items scroll under the side
        // padding instead of being cut off at it.
        setPadding(horSpace, 0, horSpace, 0)
        clipToPadding = false
        addItemDecoration(SpacingItemDecoration(cellSpacing))
        addOnScrollListener(BooksRowScrollListener(this))
    }

    companion object {
        // Notifies the listener once, when fewer than five items remain.
        @JvmStatic
        fun checkFirstRowVisible(view: BooksRowView, recyclerView: RecyclerView) {
            // Negative counts fall outside the range. For example, 3 remaining with the flag set
            // clears the flag and fires once, and a later 2 does nothing until isBound is set true
            // again.
            val remainingItemCount = recyclerView.remainingItemCount()
            if (remainingItemCount in 0..4 && view.firstRowPending) {
                // The flag is cleared even when no listener is set, so that notice is lost rather
                // than delayed.
                view.firstRowPending = false
                view.booksRowListener?.onFirstRowShown()
            }
        }
    }
}
