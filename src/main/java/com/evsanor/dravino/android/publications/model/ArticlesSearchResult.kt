/*
 * One page of feed items found for a query, with its start offset; items may be null.
 */
package com.evsanor.dravino.android.publications.model

import app.feed.items.FeedItem

data class ArticlesSearchResult(
    val items: List<FeedItem>?,
    val startOffset: Int,
    val query: String,
)
