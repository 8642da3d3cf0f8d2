/*
 * On click, builds a book category filter popup anchored to the clicked view. It publishes the
 * popup through the status source's filter UI state LiveData and then clears that state to null.
 */
package app.publications.ui

import android.view.View
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import app.publications.hub.StatusSource as DefaultStatusSource
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import filterpopup.BookCategoryPopup

class FilterCategoriesClickListener : View.OnClickListener {
    val model: StatusSource
    val filter: NewspaperFilter
    val bookCategories: List<BookCategory>

    constructor(statusSource: DefaultStatusSource, newspaperFilter: NewspaperFilter, bookCategories: List<BookCategory>) {
        this.model = statusSource
        this.filter = newspaperFilter
        this.bookCategories = bookCategories
    }

    override fun onClick(view: View) {
        val i = PublicationsToolbar.DEFAULT_STATE
        val liveData = this.model.observeFilterUiState()
        // setValue delivers the popup to active observers right away. Setting null on the next
        // line makes it a one-shot event, so an observer that subscribes later finds null instead
        // of reopening the popup.
        liveData.value = BookCategoryPopup(this.filter, this.bookCategories, view)
        this.model.observeFilterUiState().value = null
    }
}
