/*
 * Handles a click in one of two ways, picked by kind: kind 0 opens a payment dialog for a
 * newspaper issue through the app-wide router, and any other kind shows an item's date on a
 * section header label. target, model and extra are cast only at click time, so their runtime
 * types must match the kind or the click throws.
 */
package app.callbacks

import android.view.View
import app.DraviNoApp
import app.fontsettings.ArticleView
import app.fontsettings.ListView2
import app.core.Newspaper
import app.downloadstate.NewspaperPreview
import app.feed.items.DatedItem
import app.feed.items.TypedFeedItem
import app.navigation.Router
import app.navigation.RouterHost
import app.articles.preview.SectionHeaderViewHolder2

/**
 * Click listener whose [target], [model] and [extra] are interpreted according to [kind].
 */
class ItemClickListener(
    private val target: Any?,
    private val model: Any?,
    private val extra: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val host = target as RouterHost
                val newspaper = model as Newspaper
                val title = newspaper.title
                val cid = newspaper.cid
                // A missing issue date becomes an empty string, not null, so the issue bundle
                // always gets a string; a present date is formatted with the preview's shared
                // issue date format.
                val _date = newspaper.issueDate?.let { NewspaperPreview.issueDateFormat.format(it) } ?: ""
                // extra may be null and is passed to the bundle unchanged; the dialog is opened
                // from the host's parent router fragment with -1 as the last argument.
                val extraText = extra as String?
                DraviNoApp.getExistingInstance().router.openPaymentDialog(
                    host.getParentRouterFragment(),
                    Router.createIssueBundle(title, cid, _date, false, extraText),
                    -1,
                )
            }

            else -> {
                // Any other kind needs target to be both a ListView2 and an ArticleView, and model
                // to be both a TypedFeedItem and a DatedItem; the item type, subtitle and date are
                // shown on the holder's label view.
                val listener = target as ListView2
                val item = model as TypedFeedItem
                val holder = extra as SectionHeaderViewHolder2
                (listener as ArticleView).showDate(
                    item.itemType,
                    holder.labelView,
                    (item as DatedItem).subtitle,
                    item.date,
                )
            }
        }
    }
}
