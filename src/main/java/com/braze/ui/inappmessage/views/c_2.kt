/*
 * Handles a view click by switching on the kind code b and casting the captured c to the type that
 * kind expects. Most kinds run one small UI action: decrease the font, notify a listener, dismiss
 * or finish a dialog or popup, pop the top fragment, or open a photo picker menu. Kind 6 is the
 * only one with checks of its own: it tests connectivity and then launches an image pick intent.
 * If a kind is paired with the wrong captured object, the click fails with ClassCastException.
 */
package com.braze.ui.inappmessage.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import ch.laregione.app.R
import accounts.ui.ActionItemDelegate
import app.DraviNoApp
import app.collections.CollectionsDialogFragment
import app.core.NetworkUtils
import app.layout3.MyLibraryFragment2
import app.navigation.Router
import app.oauth.OAuthDialog
import app.ui3.ArticlePopup
import com.evsanor.dravino.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import app.toolbar.ToolbarActionEvent as NavigationEvent
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import logging.Logger

/**
 * Click listener that runs one of several click actions, chosen by [b], on the captured [c].
 */
class c_2(
    val c: Any,
    val b: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (b) {
            0 -> {
                // Braze's own lambda (nothing in the tree constructs c_2 with kind 0); the served view sets it itself.
                throw UnsupportedOperationException("Braze runs this itself: InAppMessageModalView's click listener from resetMessageMargins")
            }
            1 -> {
                // This kind ignores c and only posts a font-decrease action event to the newspaper
                // navigation panel.
                NewspaperViewNavigationPanel.postActionEvent(NavigationEvent.Action.FontDecrease)
            }
            2 -> {
                (c as ActionItemDelegate).let { it.listener?.onActionClicked() }
            }
            3 -> {
                (c as ArticlePopup).dismiss()
            }
            4 -> {
                (c as CollectionsDialogFragment).finish()
            }
            5 -> {
                (c as OAuthDialog).let {
                    // The listener hears of completion before the dialog is dismissed, and with no
                    // listener the dialog is only dismissed.
                    it.listener?.onComplete()
                    it.dismiss()
                }
            }
            6 -> {
                (c as AddCommentView).let {
                    // When offline, a long toast with the connection error string is shown and no
                    // picker is opened.
                    if (!NetworkUtils.isOnline()) {
                        Toast.makeText(
                            it.context,
                            DraviNoApp.getExistingInstance().appContext.getString(R.string.error_problem_internet_connection),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Builds an ACTION_PICK intent for any image type and asks for the picked
                        // data to be returned.
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = "android.intent.action.PICK"
                        intent.putExtra("return-data", true)
                        try {
                            // The result returns to the host activity with request code 30001. The
                            // !! throws NullPointerException when no activity is found for the
                            // view's context, and the catch below turns that into a toast.
                            Router.RouterResolver.findActivity(it.context)!!.startActivityForResult(intent, 30001)
                        } catch (e: ActivityNotFoundException) {
                            // Both failures are only logged and reported with a short toast.
                            Logger.log(e)
                            Toast.makeText(it.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                        } catch (e: NullPointerException) {
                            Logger.log(e)
                            Toast.makeText(it.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            7 -> {
                (c as MyLibraryFragment2).let { it.routerFragment?.popTopFragment() }
            }
            8 -> {
                (c as RequestUserInfoView).photoPicker.showPickerMenu()
            }
            else -> {
                (c as AdBaseDialog).d()
            }
        }
    }
}
