/*
 * Spinner listener that records the chosen position in the IntRef shared with
 * SortingSpinnerAdapter. When the option's sort mode differs from the search repository's, it
 * stores the new mode and reruns the current search.
 */
package com.evsanor.dravino.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SortingSpinnerListener(
  private val spinnerAdapter: SortingSpinnerAdapter,
  private val selectedPosition: Ref.IntRef,
  private val articlesAdapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
    // An option with no sorting is ignored entirely, and its position is not recorded.
    spinnerAdapter.getItem(pos)?.sorting?.let { sortMode ->
      selectedPosition.element = pos
      // If the view model has already been collected, the position is recorded but no search runs.
      articlesAdapter.viewModelRef.get()?.apply {
        searchRepository.apply {
          if (sortMode != this.sortMode) {
            this.sortMode = sortMode
            // Without a searchType, the new mode is stored and only applies to the next search.
            searchType?.let { searchQueries.search(it) }
          }
        }
      }
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
  }
}
