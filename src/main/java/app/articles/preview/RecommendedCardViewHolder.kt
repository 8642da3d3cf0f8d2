/*
 * Shows a recommendation prompt card whose texts and button action depend on the ordinal of the
 * DownloadItem's status. Ordinals 0 and 2 show the empty state with a choose-interests button
 * wired to a SwitchClickListener. Ordinal 1 shows the half-empty state with an
 * ActionClickListener. Any other ordinal returns without touching the views, so they keep what the
 * last bind set. Each view lookup may yield null, and absent views are simply skipped.
 */
package app.articles.preview

import android.widget.LinearLayout
import android.widget.TextView
import app.article.popup.OpenSource
import app.bookmarks.collections.SwitchClickListener
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.newspaperview.ActionClickListener
import app.feed.items.DownloadItem
import app.feed.items.FeedItem
import app.fontsettings.ListView2
import app.pdfcache.PdfDocumentController
import app.reading.layout.PageChooser

class RecommendedCardViewHolder(v: LinearLayout) : BaseFeedViewHolder<FeedItem>(v) {

    val titleView: TextView? = v.findViewById(R.id.newsfeed_recommended_card_second_title)
    val textView: TextView? = v.findViewById(R.id.newsfeed_recommended_card_second_text)
    val buttonView: TextView? = v.findViewById(R.id.newsfeed_recommended_card_button)

    /**
     * There is nothing to reset, so this overload does nothing.
     */
    override fun bind() {
    }

    override fun bind(
        service: Service?,
        item: FeedItem?,
        listener: ListView2,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageChooser,
        mode: OpenSource
    ) {

        // A null item, or any type other than DownloadItem, makes this cast throw.
        val downloadItem = item as DownloadItem
        val descriptionText: TextView? = textView
        val titleText: TextView? = titleView
        val button: TextView? = buttonView
        when (downloadItem.status.ordinal) {
            0, 2 -> {
                if (titleText != null) {
                    titleText.setText(R.string.newsfeed_recommended_card_empty)
                }
                if (descriptionText != null) {
                    descriptionText.setText(R.string.newsfeed_recommended_card_empty_description)
                }
                if (button != null) {
                    button.setText(R.string.onboarding_choose_interests)
                }
                if (button == null) {
                } else {
                    // The listener is set only when the button exists, together with the text
                    // above.
                    button.setOnClickListener(SwitchClickListener(listener, 6))
                }
            }
            1 -> {
                if (titleText != null) {
                    titleText.setText(R.string.newsfeed_recommended_card_halfempty)
                }
                if (descriptionText != null) {
                    descriptionText.setText(R.string.newsfeed_recommended_card_halfempty_description)
                }
                if (button != null) {
                    button.setText(R.string.newsfeed_recommended_card_halfempty_action)
                }
                if (button == null) {
                } else {
                    // The half-empty state routes the button to a different click listener than
                    // the empty state, with its own code.
                    button.setOnClickListener(ActionClickListener(listener, 11))
                }
            }
            else -> return
        }

    }



    companion object {

        val initialValue = 0
    }
}
