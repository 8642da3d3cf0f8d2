package app.dialogs

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.permissions.PermissionRequester

/**
 * "Allow" of the location explanation dialog: asks for fine location again ([kind] 1 is the only
 * form used).
 */
class AllowClickListener(private val activity: FragmentActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        PermissionRequester.request(activity, "android.permission.ACCESS_FINE_LOCATION")
    }
}
