/*
 * Binds a section item as a clickable "continue" row. The row has one line of text, built from a
 * format string with the section title inserted. The title is bold and the whole line takes the
 * theme's colorOnSecondary. Both spans are created once per holder and set again on each bind.
 */
package app.articles.preview

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.articlepreview.ActionClickListener
import app.feed.items.FeedItem
import app.feed.items.SectionFeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser
import app.article.popup.OpenSource
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class ContinueReadingViewHolder(itemView: View) : BaseFeedViewHolder<FeedItem>(itemView) {

    private val titleView = itemView.findViewById(R.id.title) as TextView
    private val boldSpan = StyleSpan(Typeface.BOLD)
    private val accentSpan: ForegroundColorSpan

    init {
        val tv = TypedValue()
        val theme = itemView.context.theme
        // The attribute is resolved once, at construction, and tv.data is read as the accent
        // color.
        theme.resolveAttribute(R.attr.colorOnSecondary, tv, true)
        accentSpan = ForegroundColorSpan(tv.data)
    }

    override fun bind(
        service: Service?,
        item: FeedItem,
        listener: ListView2,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {
        // The cast throws for any item that is not a SectionFeedItem, so only those items may
        // reach this holder.
        val sectionItem = item as SectionFeedItem
        val section = sectionItem.section
        // A tap hands action code 6, the list listener and the section item to
        // ActionClickListener.
        itemView.setOnClickListener(
            ActionClickListener(
                6,
                listener,
                sectionItem
            )
        )

        val title = section.title
        val context = itemView.context
        val res = context.resources
        val moreText = res.getString(R.string.article_homefeed_section_continue_more)
        // The bold range starts at the first '%' of the raw string. This matches the title's place
        // in the formatted text only if no earlier format specifier changes the length.
        val titleStart = moreText.indexOf('%')
        val formatted = String.format(moreText, title)
        val spannable = SpannableStringBuilder(formatted)
        spannable.setSpan(boldSpan, titleStart, titleStart + title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The end assumes a two-character placeholder. For "More from %s" (12 chars) and "Sport"
        // (5), it ends at 15, the formatted length.
        spannable.setSpan(accentSpan, 0, moreText.length + title.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        titleView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * Overrides the base reset with nothing, so placeholderHeight is not cleared for this holder.
     */
    override fun bind() {
    }

    companion object {
        const val TYPE_CONTINUE = 0
    }
}
