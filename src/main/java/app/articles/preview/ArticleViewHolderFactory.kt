/*
 * Maps feed view types to view holders for the article preview list, inflating each layout against
 * the parent for its layout params without attaching it. Types 2 and 101 to 106 use the bookmarks
 * item layout, except 104, which gets the one-image variant, and both kinds receive their default
 * callback before being returned. Types not listed here fall through to FeedViewHolderFactory.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import ch.laregione.app.R
import app.articlepreview.ImageArticleViewHolder
import app.articlepreview.PreviewViewHolder
import app.feed.FeedViewHolderFactory

class ArticleViewHolderFactory(factoryValue: Int) : FeedViewHolderFactory(factoryValue) {

    override fun onCreateViewHolder(group: ViewGroup?, viewType: Int): BaseFeedViewHolder<*> {
        return when (viewType) {
            // Section headers come from SectionHeaderViewHolder2's own factory rather than from an
            // inflate here.
            1 -> SectionHeaderViewHolder2.SectionHeaderFactory.create(group)

            8 -> PageSetViewHolder(
                LayoutInflater.from(group?.context)
                    .inflate(R.layout.article_flow_bookmarks_page_set_item_view, group, false)
            )

            2, 101, 102, 103, 105, 106 -> {
                val secondaryHeadline1 = PreviewViewHolder(
                    LayoutInflater.from(group?.context)
                        .inflate(R.layout.article_native_bookmarks_item_view, group, false)
                )
                secondaryHeadline1.applyDefaultCallback()
                secondaryHeadline1
            }

            104 -> {
                val inflater = LayoutInflater.from(group?.context)
                val arrImageViewHolder = ImageArticleViewHolder(inflater
                    .inflate(R.layout.article_native_bookmarks_one_image_item_view, group, false))
                arrImageViewHolder.applyDefaultCallback()
                arrImageViewHolder
            }

            else -> super.onCreateViewHolder(group, viewType)
        }
    }
}
