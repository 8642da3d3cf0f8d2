package com.evsanor.dravino.android.publications.model

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem

/**
 * Keeps list order and size; placeholders become empty placeholder views rather than being
 * dropped.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> = this
    .map {
        when (val content = it.content) {
            is FeaturedItem.Publication -> HubItemView.FeaturedContentNewspaper(
                HubItem.Newspaper(content.toNewspaper(), true, true, true)
            )
            is FeaturedItem.Document -> HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(content.toFeaturedDocument()))
            is FeaturedItem.Empty -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun FeaturedItem.Document.toFeaturedDocument(): FeaturedDocument = FeaturedDocument(this)

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> = this
    .map { HubItemView.Publication(it) }

/**
 * Builds a bare catalog Publication carrying only cid, title and thumbnail fields.
 */
fun FeaturedItem.Publication.toNewspaper(): Publication {
    val newspaper = Publication()
    newspaper.cid = cid
    newspaper.title = title
    // Missing thumbnail or size falls back to null URL and 0 by 0 dimensions.
    newspaper.thumbnailUrl = thumbnail?.url
    newspaper.thumbnailHeight = thumbnail?.size?.height ?: 0
    newspaper.thumbnailWidth = thumbnail?.size?.width ?: 0
    return newspaper
}
