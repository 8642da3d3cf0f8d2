/*
 * One DialogInterface click listener serves several dialogs: type chooses how target is cast and
 * what happens. Type 0 opens the default screen from an ErrorDialogPresenter's view, and 1 opens
 * search with an empty query, then cancels the dialog and finishes the activity. Type 2 runs a
 * CheckedAction, 3 dismisses and re-checks authorization, and any other type treats target as a
 * Context.
 */
package app.registration

import android.content.Context
import android.content.DialogInterface
import app.DraviNoApp
import app.webviewer.BaseController as AccountActivity
import functions.CheckedAction
import logging.Logger
import com.evsanor.dravino.android.oem.Main

class DialogClickListener constructor(val target: Any, val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            // ErrorDialogPresenter attaches type 0 to its forgot-password button.
            0 -> (target as ErrorDialogPresenter).run {
                DraviNoApp.getExistingInstance().router.openDefault(view.context)
            }

            1 -> (target as AccountActivity).run {
                DraviNoApp.getExistingInstance().router.openSearch(mainRouter, "")
                dialog!!.cancel()
                finish()
            }

            2 -> {
                val action = target as CheckedAction

                try {
                    action.run()
                } catch (e: Exception) {
                    Logger.tag("Authorization")
                    Logger.error(e)
                }

            }

            3 -> (target as Main).run {
                dialog!!.dismiss()
                checkAuthorization()
            }

            else -> (target as Context).run {
                dialog!!.dismiss()
                DraviNoApp.getExistingInstance().router.openDefault(this)
            }
        }
    }
}
