package errors

import android.content.DialogInterface
import com.evsanor.dravino.android.oem.Main

/**
 * The retry button of an error dialog; kind 3 starts the launcher activity's first-launch steps
 * again.
 */
class RetryClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            3 -> {
                dialog.dismiss()
                (target as Main).onRetry()
            }
        }
    }
}
