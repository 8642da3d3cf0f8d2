/*
 * Shows a phone search-result article whose title and description share a budget of four lines
 * beside the image. Before the base bind, the text column width is computed from the item's count
 * minus the image and margins. After the base bind, the title is measured at that width; its line
 * count caps the title and gives the description the remaining lines. A TitleLayoutListener on the
 * description view redoes this on each new layout. Listeners from an earlier bind are removed
 * first, so a reused holder never stacks them.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import app.article.popup.OpenSource
import app.layout4.Article2
import ch.laregione.app.R
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import kotlin.jvm.internal.Ref
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.reading.layout.TextStyler

class PhoneArticleViewHolder(v: View) : ArticlePreviewHolder(v) {
    /**
     * Read by TitleLayoutListener, which sizes the image to the height of the text column only
     * when this is true.
     */
    val showsMasthead: Boolean = true

    /**
     * Width in pixels of the text column next to the image, also used by TitleLayoutListener. It
     * keeps its previous value, initially 0, when there is no image.
     */
    var textWidth = 0
    /**
     * Kept so that the listener from the previous bind can be removed from the description view
     * before a new one is added.
     */
    var layoutListener: TitleLayoutListener? = null
    private var attachListener: View.OnAttachStateChangeListener? = null

    override fun bindArticle(
        article: ArticleFeedItem,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // For example, count 1080, image width 300, parent left margin 16 and a horizontal margin
        // of 16 give 1080 - 300 - 16 - 32 = 732. A negative result is clamped to 0.
        if (image != null) {
            val parent = image!!.getParent() as ViewGroup
            val layoutParams = parent.getLayoutParams() as ViewGroup.MarginLayoutParams
            val layoutParams1 = image!!.getLayoutParams() as ViewGroup.MarginLayoutParams
            textWidth =
                article.count - layoutParams1.width - layoutParams.leftMargin - itemView.getResources()
                    .getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2
            if (textWidth < 0) {
                textWidth = 0
            }
        }
        super.bindArticle(article, listener, pdfController, articlePreviewLayoutManager, mode)
        val articleData = article.article
        val titleInfo = articleData.getTitle(true)
        val titleText = titleInfo?.text ?: ""
        val titleView = title
        val paint: TextPaint = titleView.getPaint()
        val width = textWidth
        val alignment = Layout.Alignment.ALIGN_NORMAL
        // The title is laid out off-screen at textWidth to learn its line count before real
        // layout. A 3-line title keeps 3 lines and leaves 1 for the description; a 6-line title is
        // capped at 4 and leaves 0.
        val staticLayout = StaticLayout(titleText, paint, width, alignment, 1.0f, 1.0f, true)
        titleView.setMaxLines(Math.min(4, staticLayout.getLineCount()))
        val descriptionView = description
        if (descriptionView != null) {
            descriptionView.setMaxLines(Math.max(0, 4 - staticLayout.getLineCount()))
            descriptionView.setVisibility(View.VISIBLE)
            TextStyler.applyBodyStyle(descriptionView)
            setClampedText(descriptionView, articleData)
            // Starts from an initial LayoutState, so the first real layout callback differs from
            // it and is processed.
            val titleLayoutState = Ref.ObjectRef<ArticlePreviewHolder.LayoutState>()
            titleLayoutState.element = ArticlePreviewHolder.LayoutState(0)
            val titleListener = TitleLayoutListener(titleLayoutState, this, article)
            // Removing the old listeners first stops repeated binds of this reused holder from
            // piling up callbacks on the description view.
            layoutListener?.let { descriptionView.removeOnLayoutChangeListener(it) }
            layoutListener = titleListener
            descriptionView.addOnLayoutChangeListener(titleListener)
            attachListener?.let { descriptionView.removeOnAttachStateChangeListener(it) }
            val stateListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                // On detach only the layout listener is removed; the attach listener stays in
                // place until the next bind replaces it.
                override fun onViewDetachedFromWindow(v: View) {
                    description.removeOnLayoutChangeListener(layoutListener)
                }
            }
            attachListener = stateListener
            descriptionView.addOnAttachStateChangeListener(stateListener)
        }
    }

    override fun applyTextStyle() {
        super.applyTextStyle()
        TextStyler.applyBoldStyle(title)
    }

    override fun allowsDescription(): Boolean {
        return false
    }

    override fun allowsImageOverlay(): Boolean {
        return false
    }

    override fun allowsDivider(): Boolean {
        return false
    }

    /**
     * Returns the image's existing layout params instead of sizing them from bestImage;
     * TitleLayoutListener later sets their height.
     */
    override fun sizeImageLayout(w: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        return if (image != null) image!!.getLayoutParams() else null
    }

    companion object {
        val VIEW_TYPE_PHONE = 0
    }
}
