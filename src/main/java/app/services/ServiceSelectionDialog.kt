package app.services

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

/**
 * Lets the user pick one of several services (accounts) by name; the picked one goes to the callback.
 */
object ServiceSelectionDialog {

    @JvmStatic
    fun show(activity: Activity, services: List<Service>, callback: (Service) -> Unit) {
        val names = services.map { it.name }.toTypedArray<CharSequence>()
        AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert)
            .setTitle(R.string.authorization_select_service)
            .setItems(names) { dialog, which ->
                dialog.dismiss()
                callback(services[which])
            }
            .show()
    }
}
