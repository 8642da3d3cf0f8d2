package com.evsanor.dravino.android.publications.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.SortOrder
import ch.laregione.app.R

/**
 * A row of the publication search results (a cover, the loading cell or the sorting row). The
 * sorting row offers the same orders as the article results: most relevant and most recently
 * published.
 */
class SortingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val sortOptions: List<SearchResultsArticlesAdapter.SortingOption> = listOf(
        SearchResultsArticlesAdapter.SortingOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
        SearchResultsArticlesAdapter.SortingOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
    )
}
