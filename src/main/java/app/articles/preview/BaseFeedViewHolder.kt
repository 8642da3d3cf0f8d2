/*
 * Gives feed item holders a shared base: a reset hook run before rebinding, an empty release hook,
 * and a parallax placeholder whose height follows the scroll offset. updateParallax compares
 * against the height cached by earlier calls, and bind() clears that cache, so bind() must run
 * before parallax updates for a new item.
 */
package app.articles.preview

import android.view.View
import app.feed.items.FeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import app.ui3.BaseViewHolder
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

abstract class BaseFeedViewHolder<T : FeedItem>(itemView: View) :
    BaseViewHolder(itemView, 0), FeedItemBinding<T> {

    @JvmField val parallaxPlaceholder: View? = itemView.findViewById<View>(R.id.paralax_placeholder)
    @JvmField var placeholderHeight: Int = -1

    /** Resets the holder before it shows another item; holders that keep state override it. */
    override fun bind() {
        placeholderHeight = -1
    }

    /** Releases what the holder took when it was bound (subscriptions, ad views); nothing by default. */
    open fun unbind() {
    }

    open fun updateParallax(parallax: Int) {
        val placeholder = parallaxPlaceholder ?: return

        val height = parallax / 5

        // Once a height is cached, only smaller heights pass. Parallax 500 sets 100, a later 600
        // (120) is skipped, and 250 (50) applies. A parallax below 5 gives 0, which hides the
        // placeholder.
        if (placeholderHeight != -1 && placeholderHeight <= height) {
            return
        }
        placeholderHeight = height

        placeholder.apply {
            if (height <= 0) {
                visibility = View.GONE
            } else {
                val layoutParams = layoutParams
                layoutParams.height = height
                setLayoutParams(layoutParams)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holders other than ArticlePreviewHolder are left as they are.
     */
    fun applyDefaultCallback() {
        (this as? ArticlePreviewHolder)?.onBound = RssVisibilityHider.instance
    }
}
