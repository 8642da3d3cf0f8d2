/*
 * Forwards a book category click and its filter to the filter view's current listener as a book
 * category selection. A null category is passed on as is, and nothing happens while no listener is
 * set.
 */
package com.evsanor.dravino.android.publications.view

import app.publications4.CategoryPresenter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory

class PublicationsBookCategoryListener(
    private val filterView: PublicationsFilterView,
) : CategoryPresenter.CategoryListener {

    override fun onCategoryClick(
        item: BookCategory?,
        filter: NewspaperFilter,
    ) {
        filterView.listener?.onBookCategorySelected(item, filter)
    }
}
