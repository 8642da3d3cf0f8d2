package com.evsanor.dravino.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import app.publications.hub.SearchViewModel
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Applies the order picked in the sorting row of the publication search results: the search runs
 * again with it. Picking the order already in use does nothing.
 */
class PublicationSortingListener(
    private val spinnerAdapter: SortingSpinnerAdapter,
    private val selectedPosition: Ref.IntRef,
    private val viewModelRef: WeakReference<SearchViewModel>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        val sorting = spinnerAdapter.getItem(pos)?.sorting ?: return
        selectedPosition.element = pos
        viewModelRef.get()?.apply {
            val publicationsSearch = searchRepository.sourceModel
            if (sorting != publicationsSearch.sorting) {
                publicationsSearch.sorting = sorting
                searchPublications(searchRepository.queryText, initialized == true)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
