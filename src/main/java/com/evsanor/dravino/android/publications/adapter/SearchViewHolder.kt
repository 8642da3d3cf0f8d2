package com.evsanor.dravino.android.publications.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One page of the catalog search pager (all results, publications, books, articles or interests);
 * the page's view binds itself.
 */
class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
