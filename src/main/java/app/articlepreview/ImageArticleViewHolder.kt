/*
 * Binds one article item to the whole row view with a freshly created default Config. It then
 * makes the row clickable so that a tap selects that article.
 */
package app.articlepreview

import android.view.View
import app.article.popup.OpenSource
import app.articles.preview.ArticleViewHelper
import app.articles.preview.BaseFeedViewHolder
import app.feed.items.ArticleFeedItem
import app.feed.items.FeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class ImageArticleViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {
    /**
     * Looked up once when the holder is created. Because the property is non-null, a layout
     * without image_container fails at construction.
     */
    val imageContainer: View = itemView.findViewById(R.id.image_container)

    override fun bind() {

    }

    override fun bindItem(
        service: Service?,
        feedItem: FeedItem?,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // A null or non-article item throws here.
        feedItem as ArticleFeedItem

        ArticleViewHelper.bindArticleDefault(listener,
            itemView,
            feedItem.article,
            ArticleFeedItem.Config()
        )

        // TYPE is 0, so ArticleClickListener takes its first branch, which casts listener to
        // ListView2 and passes the item's article to onSelect.
        itemView.setOnClickListener(ArticleClickListener(TYPE, listener, feedItem))
    }

    companion object {
        const val TYPE = 0
    }
}
