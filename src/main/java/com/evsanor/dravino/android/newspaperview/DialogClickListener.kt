/*
 * Maps each actionId to one click action on target, casting target to the type that branch needs;
 * ids 0 to 6 have their own branches and every other value treats target as GiftViewHolder. The
 * actions include posting the Radio toolbar event, going back, showing a translation disclaimer,
 * selecting all of a CopyArticleView's text and leaving payment options for the home feed.
 */
package com.evsanor.dravino.android.newspaperview

import android.text.Selection
import android.text.Spannable
import android.view.View
import app.DraviNoApp
import authorization.PushNotificationsBannerFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.dialog.CopyArticleView
import app.articles.preview.GiftViewHolder
import app.navigation.Router
import app.toolbar.ToolbarActionEvent
import app.decoration.PaymentOptionsFragment
import app.ui.dialogs.AutoTranslateSettingsFragment
import app.webviewer.BaseController

class DialogClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val flag = ToolbarActionEvent.Action.Radio
                NewspaperViewNavigationPanel.postActionEvent(flag)
            }
            1 -> (target as BaseController).routerFragment?.handleBack()
            2 -> (target as AutoTranslateSettingsFragment).run {
                showAlertDialog(
                    getString(R.string.translation_disclaimer_title),
                    getString(R.string.translation_disclaimer)
                )
            }
            3 -> (target as PushNotificationsBannerFragment).dismiss()
            // Selecting all the text before performLongClick means the long press starts from a
            // full selection; the cast requires the text to be a Spannable.
            4 -> (target as CopyArticleView).contentText.apply {
                Selection.selectAll((this.text as Spannable))
                performLongClick()
            }
            5 -> (target as BaseController).routerFragment?.handleBack()
            6 -> (target as PaymentOptionsFragment).run {
                // The home feed is opened before finish closes the payment options screen.
                DraviNoApp.getExistingInstance().router
                .openHomeFeed(Router.RouterResolver.findCurrentRouterFragment(activity), null)
                finish()
            }
            else -> (target as GiftViewHolder).fetchDirectLink()
        }
    }
}
