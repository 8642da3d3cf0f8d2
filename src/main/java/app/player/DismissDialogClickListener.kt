/*
 * Handles a dialog button click by kind: 0 dismisses and finishes the RadioFragment, 1 dismisses
 * and then runs the Runnable if one was given, and any other value starts a preview update on the
 * OrderFragment's view model before dismissing.
 */
package app.player

import android.content.DialogInterface
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment

class DismissDialogClickListener(private val target: Any?, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                // A target of the wrong type for its kind throws ClassCastException here, as do
                // the casts below.
                val controller = this.target as RadioFragment
                dialog.dismiss()
                controller.finish()
            }
            1 -> {
                val runnable = this.target as Runnable?
                dialog.dismiss()
                runnable?.run()
            }
            else -> {
                val fragment = this.target as OrderFragment
                fragment.viewModel.onAction(NewOrderAction.OnUpdatePreviewStart)
                dialog.dismiss()
            }
        }
    }
}
