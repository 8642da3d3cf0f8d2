package app.dialogs

import android.content.DialogInterface
import app.hotspot.HotspotManager

/**
 * "Cancel" of the location explanation dialog: the hotspot manager's pending action runs once,
 * as when the dialog is cancelled ([kind] 1 is the only form used).
 */
class CancelClickListener(private val manager: HotspotManager, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val action = manager.pendingAction
        manager.pendingAction = null
        action?.run()
    }
}
