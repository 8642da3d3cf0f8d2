package com.applovin.impl

import app.article.popup.SmartPopupWindow
import app.dialogs.TranslationDialog
import app.layout4.Article
import app.navigation.Router
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import lambdas.PopupActions
import menu.StorageItem

/**
 * The article popup's "translate" item: the popup closes and the language choice opens for the
 * article. Inside the reader's flow the flow offers it, on an article screen its presenter, so the choice is applied
 * to what it shows.
 */
class TranslateItemListener(@JvmField val popup: SmartPopupWindow, @JvmField val article: Article?) : StorageItem.FilterListener {
    override fun onSelected(position: Int) {
        popup.dismiss()
        val router = Router.RouterResolver.findCurrentRouterFragment(popup.context)
        val actions = popup.featureFlags
        if (router is FlowRouterFragment) {
            router.showTranslationDialog(article)
        } else if (actions is PopupActions) {
            // An article screen's presenter offers the languages and shows its article in the one picked.
            actions.onRelatedClicked(article, popup.anchorView)
        } else {
            val dialog = TranslationDialog(popup.context, null)
            dialog.article = article
            dialog.viewMode = popup.host
            dialog.showTranslationDialog()
        }
    }
}
