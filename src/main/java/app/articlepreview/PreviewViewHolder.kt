/*
 * Binds a single article item to the whole row with a new default Config. It attaches an
 * ActionClickListener with code 0, whose branch casts the target to ListView2 and the argument to
 * ArticleFeedItem and selects the article.
 */
package app.articlepreview

import android.view.View
import app.articles.preview.ArticleViewHelper
import app.articles.preview.BaseFeedViewHolder
import app.feed.items.FeedItem
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import com.evsanor.dravino.android.core.Service

class PreviewViewHolder(
    itemView: View
) : BaseFeedViewHolder<FeedItem>(itemView) {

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
        // A null or non-article item throws here; after the cast, feedItem is used as an
        // ArticleFeedItem.
        feedItem as ArticleFeedItem
        ArticleViewHelper.bindArticleDefault(
                listener,
                itemView,
                feedItem.article,
                ArticleFeedItem.Config()
        )
        itemView.setOnClickListener(ActionClickListener(0, listener, feedItem))
    }

    companion object {
        const val TYPE = 0
    }
}
