package com.evsanor.dravino.android.publications.view

import app.publications4.ProfileFragment
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.catalog2.Language

class PublicationsLocationListener(
    private val filterView: PublicationsFilterView
) : ProfileFragment.Listener {

    /**
     * A location selection is reported as a category selection.
     */
    override fun onLocationSelected(country: Language?, filter: NewspaperFilter) {
        filterView.listener?.onCategorySelected(country, filter)
    }

}
