/*
 * Dispatches a click by action code: 0 selects an article, 1 resets a search view and then invokes
 * a callback, 2 opens the newsfeed, and any other code downloads an article. The target and
 * argument must match the types each branch casts to, or the click throws ClassCastException.
 */
package app.articlepreview

import android.view.View
import app.callbacks.Callback
import app.feed.items.ArticleFeedItem
import app.fontsettings.ListView2
import app.homefeed.ActionRunnable
import app.layout4.Article
import app.menu.NavBarBuilder
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.view.SearchView

/** Click listener shared by several views; [action] selects what a click does. */
class ArticleClickListener(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> (target as ListView2).onSelect((argument as ArticleFeedItem).article)
            1 -> (target as SearchView).run {
                searchEditText.clearFocus()
                hideKeyboard()
                // The runnable is posted rather than run, so it executes after this click handler
                // returns and after the text below has been cleared.
                handler.post(ActionRunnable(this, 6))
                searchEditText.setText("")
                (argument as Callback).invoke()
            }
            2 -> (target as NavBarBuilder).navigation.openNewsfeed(argument as RouterFragment)
            else -> (target as ListView2).onDownload(argument as Article)
        }
    }
}
