package com.evsanor.dravino.android.publications.view

import app.publications4.ProfileFragment
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.catalog2.Language

class PublicationsLocationListener(
    private val filterView: PublicationsFilterView
) : ProfileFragment.OnLanguageClickListener {

    /**
     * A language picked in the location list is reported as a language selection.
     */
    override fun onLanguageClick(country: Language, filter: NewspaperFilter) {
        filterView.listener?.onLanguageSelected(country, filter)
    }

}
