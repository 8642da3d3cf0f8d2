/*
 * A Callable that picks one of two list builders by kind. Kind 0 gives article items in a
 * CategoryFeedSection their page layouts and returns the feed-section list it was given. Any other
 * kind builds PublicationData for a NewspapersViewModel from publications and a filter. The
 * extension functions below do the actual work.
 */
package app.homefeed2

import app.DraviNoApp
import app.db.tables.NewspaperDao
import app.feed.ImageUrlBuilder
import app.feed.items.ArticleFeedItem
import app.publication2.PublicationData
import app.publications.HubSortOrder
import app.hub.NewspapersViewModel
import com.bumptech.glide.c_2
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem
import java.util.concurrent.Callable

class NewspaperListBuilder(
    val kind: Int,
    val target: Any?,
    val filterOrResult: Any?,
    val newspapers: List<*>
) : Callable<Any?> {

    override fun call(): Any? = when (kind) {
        0 -> (target as CategoryFeedSection).invoke(newspapers, this.filterOrResult as List<*>?)
        else -> (target as NewspapersViewModel).invoke(newspapers as List<Publication>, this.filterOrResult as NewspaperFilter)
    }
}

/**
 * Only ArticleFeedItems whose article has no layout are touched. When pageChooser finds a page, it
 * becomes the layout and its image load is started. Other items pass through unchanged.
 */
fun CategoryFeedSection.invoke(newspapers: List<*>, feedSections: List<*>?) : List<*>?
{
    newspapers.forEach { item ->
        if(item is ArticleFeedItem) {
            val article = item.article

            if (article.layout == null) {
                val articleLayout = pageChooser.selectPage(article)
                if (articleLayout != null) {
                    article.layout = articleLayout
                    // Preload the article's image.
                    c_2.e(DraviNoApp.getExistingInstance().appContext).q(ImageUrlBuilder.buildOnlineUrl(articleLayout))
                        .T()
                }
            }
        }
    }
    // Returns the second list as given, not the list that was iterated.
    return feedSections
}

/**
 * The sort order comes from hubSettings. Each HubItem.Newspaper gets the inverse of latestFirst,
 * while isSingleTitle gets latestFirst itself.
 */
fun NewspapersViewModel.invoke(newspapers: List<Publication>, filter: NewspaperFilter): PublicationData {
    return PublicationData().also {
        it.filter = filter
        it.isSingleTitle = latestFirst
        it.thumbnailUrl = this.title

        val mapped = when (hubSettings) {
            // By default the whole list is sorted by OrderComparator.
            HubSortOrder.Default -> newspapers.sortedWith(NewspaperDao.OrderComparator())
            // Date order keeps the first newspaper in front and sorts only the rest; an empty list
            // stays empty.
            HubSortOrder.Date -> newspapers.take(1) + newspapers.drop(1)
                .sortedWith(NewspaperDao.DateFirstComparator().then(NewspaperDao.OrderComparator()))
            else -> newspapers.sortedWith(NewspaperDao.ConfiguredOrderComparator().then(NewspaperDao.OrderComparator()))
        }
        it.newspapers = mapped.map { newspaper ->
            HubItem.Newspaper(newspaper, !this.latestFirst)
        }
    }
}
