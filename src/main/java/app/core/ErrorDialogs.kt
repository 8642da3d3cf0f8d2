/*
 * Shows an error event as an alert over the given activity, skipping null or finishing activities.
 * Each button runs its action's callback, and cancelling runs the negative action's callback.
 */
package app.core

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

object ErrorDialogs {
    fun showErrorDialog(event: ErrorEvent, activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) return

        AlertDialog.Builder(activity)
            .setTitle(event.title)
            .setMessage(event.message)
            .setPositiveButton(event.positiveAction.name) { _, _ -> event.positiveAction.callback?.run() }
            .setNegativeButton(event.negativeAction.name) { _, _ -> event.negativeAction.callback?.run() }
            .setOnCancelListener(ErrorCancelListener(event))
            .show()
    }
}
