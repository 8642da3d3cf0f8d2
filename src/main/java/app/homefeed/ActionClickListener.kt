/*
 * Dispatches a view click to one of three actions chosen by kind, casting the three untyped
 * constructor arguments to the types that kind expects. Kind 0 opens a collections dialog for a
 * bookmarks fragment. Kind 1 toggles the favorite flag of a publication and swaps a heart icon.
 * Any other kind hands the in-app message wrapper, button, message and clicked view to a static
 * helper. The casts run only inside onClick, so mismatched arguments fail with ClassCastException
 * when the view is tapped, not when the listener is built.
 */
package app.homefeed

import app.homefeed2.BookmarksFeed as CollectionDataProvider
import app.homefeed.ArticleFlowTextViewFragment as NewspaperDetails
import profile.CollectionSelectedListener as CollectionManager
import android.view.View
import android.widget.ImageView
import app.cache.EventBus
import ch.laregione.app.R
import com.braze.models.inappmessage.IInAppMessageImmersive
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import app.dialogs.CollectionsDialog
import events.CatalogChangedEvent
import kotlin.jvm.internal.Ref
import app.DraviNoApp
import app.theme.ThemedContext

// Click handler shared by several views; kind selects which action runs.
class ActionClickListener(@JvmField val owner: Any?, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as BookmarksFragment
                val service = first as Service
                val profileId = second as String
                // The dialog runs on a themed wrapper of the fragment context and gets the
                // collection from the adapter's repository, which must be a
                // CollectionDataProvider.
                CollectionsDialog(ThemedContext(fragment.context, R.style.Theme_Dravino),
                    service, profileId,
                    (fragment.adapter.repository as CollectionDataProvider).collection
                ).apply {
                    // The listener is set before show() so it is in place when the dialog appears.
                    listener = CollectionManager(fragment, service, profileId)
                    show()
                }
            }

            1 -> {
                // The reference lives as long as this listener, so a publication found on the
                // first click is reused on later clicks; a null lookup is retried on the next
                // click.
                val newspaperRef = owner as Ref.ObjectRef<Any?>
                val details = first as NewspaperDetails
                if (newspaperRef.element == null) {
                    // looked up once and kept in the captured reference
                    newspaperRef.element =
                        DraviNoApp.getExistingInstance().newspaperDao.findNewspaper(null, details.article.issue.cid)
                }

                // If no publication matches the issue cid, nothing changes: no toggle, no icon
                // update and no event.
                val newspaper = newspaperRef.element as Publication?
                if (newspaper != null) {
                    // The cached object is flipped in place, e.g. isFavorite false becomes true,
                    // the filled white icon is shown and a Favorites change event follows.
                    newspaper.isFavorite = !newspaper.isFavorite
                    val iconRes = if (newspaper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty
                    (second as ImageView).setImageResource(iconRes)
                    EventBus.instance.post(CatalogChangedEvent(CatalogChangedEvent.Kind.Favorites))
                }
            }

            else -> inappmessage.MessageButtonClicks.a(
                owner as DefaultInAppMessageViewWrapper,
                first as MessageButton,
                second as IInAppMessageImmersive,
                view
            )
        }
    }
}
