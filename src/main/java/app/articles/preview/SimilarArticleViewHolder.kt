/*
 * Binds a similar-article result card whose title may take up to five lines and whose description
 * is fitted by layout listeners. Each bind builds fresh listeners tied to the new article, each
 * with its own Ref holding an empty LayoutState. It first removes the listeners from the previous
 * bind, so a recycled holder does not keep reacting for an old article. TitleAttachListener
 * removes the layout listeners once the title leaves the window.
 */
package app.articles.preview

import android.view.View
import android.view.ViewGroup
import app.article.popup.OpenSource
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.layout4.Article2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.reading.layout.TextStyler
import ch.laregione.app.R
import kotlin.jvm.internal.Ref

class SimilarArticleViewHolder(view: View) :
    ArticlePreviewHolder(view) {

    var titleLayoutListener: TabletTitleLayoutListener? = null
    var descriptionLayoutListener: DescriptionLayoutListener? = null
    private var titleAttachListener: TitleAttachListener? = null


    override fun applyTextStyle() {
        super.applyTextStyle()
        TextStyler.applyBoldStyle(title)
    }

    override fun bindArticle(
        article: ArticleFeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePagePreviewController: PageChooser,
        mode: OpenSource
    ) {
        super.bindArticle(article, listener, pdfController, articlePagePreviewController, mode)

        // The ?. skips this when the layout has no similar-count view, and the null theme resolves
        // the drawable without theme attributes.
        similarCount?.background = itemView.resources.getDrawable(
            R.drawable.search_results_article_similar_background,
            null
        )
        title.removeOnLayoutChangeListener(titleLayoutListener)
        titleLayoutListener =
            TabletTitleLayoutListener(Ref.ObjectRef<LayoutState?>().apply {
                element = LayoutState()
            }, this, article)

        if (description != null) {
            descriptionLayoutListener = DescriptionLayoutListener(
                Ref.ObjectRef<LayoutState?>().apply {
                    element = LayoutState()
                },
                this,
                article
            )

        }

        // Only the previous attach listener is removed, so exactly one stays registered per
        // holder.
        this.titleAttachListener?.let { title.removeOnAttachStateChangeListener(it) }
        val titleAttachListener = TitleAttachListener(this)
        this.titleAttachListener = titleAttachListener
        title.addOnAttachStateChangeListener(titleAttachListener)

        title.addOnLayoutChangeListener(titleLayoutListener)
        title.maxLines = 5
    }

    /**
     * Returns the image's current params unchanged, ignoring imageSize, or null when there is no
     * image view.
     */
    override fun sizeImageLayout(imageSize: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        return image?.layoutParams
    }

    override fun allowsDescription() = true

    override fun allowsImageOverlay(): Boolean = false

    override fun allowsDivider(): Boolean = false


    companion object {
        @JvmField
        val INITIAL_VALUE: Int = 0
    }
}
