package app.homefeed

import app.DraviNoApp
import app.bitmap.ActionRunnable
import app.lambdas.LayoutListener
import app.navigation.Router

/**
 * What the text view's tools menu asks of the flow: its settings entry opens the app settings, a
 * refresh loads the articles again, and a changed article title or page number redraws
 * the list.
 */
class ToolsMenuHandler(val fragment: ArticleFlowTextViewFragment) : LayoutListener() {

    override fun onSettingsClick() {
        DraviNoApp.getExistingInstance().router.openSettings(
            Router.RouterResolver.findCurrentRouterFragment(fragment.context))
    }

    override fun onRefresh() {
        fragment.reloadContent(ActionRunnable(fragment, 1))
    }

    override fun onArticleTitleChanged(leadName: String?, title: String?) {
        fragment.adapter.notifyDataSetChanged()
    }

    override fun onArticlePageNumberChanged(pageNumber: Int, leadName: String?) {
        fragment.adapter.notifyDataSetChanged()
    }
}
