package com.braze.ui.widget

import android.text.Html
import android.view.View
import android.widget.ImageButton
import app.DraviNoApp
import app.bookmarks.collections.CommentThreadAdapter
import app.navigation.Router
import app.publications2.PublicationDetailsFragment
import app.search.SourceItem
import app.ui3.MenuPopup
import com.evsanor.dravino.android.core.catalog.Publication
import menu.MenuAdapter

/**
 * Click listener whose action is chosen by [kind]; [target] and [extra] must match the types that
 * kind casts to.
 */
class a_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                // The details toolbar's "more" button opens the publication's menu at the button.
                val fragment = target as PublicationDetailsFragment
                val button = extra as ImageButton
                val popup = MenuPopup.ofContext(button.context)
                fragment.navigationHelper = popup
                popup.setAdapter(MenuAdapter(button.context, fragment.menuItems))
                popup.anchorView = button
                popup.show()
            }
            2 -> {
                // "More" on a long comment shows its full text.
                val holder = target as CommentThreadAdapter.CommentViewHolder
                holder.textView.text = Html.fromHtml(extra as String, Html.FROM_HTML_MODE_LEGACY)
                holder.moreTextView.visibility = View.GONE
            }
            6 -> {
                // A publication found by the search opens its issue order screen.
                val item = target as SourceItem
                val publication = extra as Publication
                val searchView = item.owner.searchView
                searchView.hideKeyboard()
                DraviNoApp.getExistingInstance().router.openNewOrder(
                    Router.RouterResolver.findCurrentRouterFragment(searchView.context),
                    publication.cid, null, null, -1
                )
            }
        }
    }
}
