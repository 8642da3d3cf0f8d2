/*
 * Reports a sort choice to the filter view's listener as a language selection. Because of the
 * import alias, the Country parameter type is Language.
 */
package com.evsanor.dravino.android.publications.view

import app.publications4.SortPresenter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.catalog2.Language as Country

class PublicationsSortListener(
    private val filterView: PublicationsFilterView
) : SortPresenter.Listener {

    override fun onSortSelected(category: Country, filter: NewspaperFilter) {
        filterView.listener?.onLanguageSelected(category, filter)
    }

}
