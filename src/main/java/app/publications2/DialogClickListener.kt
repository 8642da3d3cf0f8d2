/*
 * Handles a dialog button click by kind, casting the untyped target to the type that kind expects;
 * the which argument is never read.
 */
package app.publications2

import android.content.DialogInterface
import app.DraviNoApp
import app.core.ErrorEvent
import app.dialog.TrialPresenter
import com.evsanor.dravino.android.core.RouterFragment

class DialogClickListener(
    private val target: Any?,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Kind 0 dismisses and asks for a download without skipping the suggestion; kind 1
        // dismisses; kind 2 dismisses and opens the hot-spot map through the app router; any other
        // kind runs the error event's negative callback, if one is set, without dismissing.
        when (kind) {
            0 -> {
                // A target of any other type throws ClassCastException here, before the dialog is
                // dismissed.
                val fragment = target as PublicationDetailsFragment
                dialog.dismiss()
                fragment.viewModel.requestDownload(skipAutoDownloadSuggestion = false)
            }
            1 -> {
                target as TrialPresenter
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
                DraviNoApp.getExistingInstance()
                    .router
                    .openHotSpotMap(target as RouterFragment, null)
            }
            else -> {
                val event = target as ErrorEvent
                event.negativeAction.callback?.run()
            }
        }
    }
}
