/*
 * A single click listener that branches on kind and casts target and argument to the types that
 * kind expects. Kind 0 does nothing. Kind 1 sends the bottom-menu links to the about screen's view
 * model. Kind 2 logs a search suggestion and runs it as the query. Any other kind shows the
 * article in a ListView2. A kind paired with the wrong target or argument throws
 * ClassCastException at click time.
 */
package app.homefeed

import android.view.View
import app.DraviNoApp
import app.about.AboutEvent
import app.about.AboutFragment
import app.about.AboutState
import app.api.SearchApi
import app.layout4.Article
import app.fontsettings.ListView2
import app.navigation.Router
import app.search.RecommendationItem

class ClickHandler(
    val kind: Int, val target: Any, val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // the follow button itself does no further work
            0 -> Unit
            1 -> {
                val target = target as AboutFragment
                val argument = argument as AboutState.ConfigurationState
                target.aboutViewModel.sendAction(AboutEvent.LinksClicked(argument.appConfiguration.bottomMenu.links))
            }
            2 -> {
                val target = target as RecommendationItem
                val owner = target.owner
                // The analytics call needs an Activity resolved from the search view's context,
                // and the !! makes the click throw if no activity is found.
                val analytics = DraviNoApp.getExistingInstance().analytics
                val argument = argument as SearchApi.Label
                analytics.openUrl(
                    Router.RouterResolver.findActivity(owner.searchView.context)!!,
                    "suggestion", argument.m_Value
                )
                // The query is set after the analytics call. The true flag is passed along with
                // the label's m_Value.
                owner.searchView.setQuery(argument.m_Value, true)
            }
            else -> {
                // This is the fallback for every kind other than 0, 1 or 2. It shows the article
                // with a null first argument.
                val target = target as ListView2
                val argument = argument as Article
                target.showMessage(null, argument)
            }
        }
    }
}
