package listeners

import android.view.View
import devicemanagement.DeviceManagementFragment

/**
 * Closes a screen from its toolbar; [kind] tells the screens apart (14: the device management
 * dialog).
 */
class DeviceManagementCloseClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            14 -> (target as DeviceManagementFragment).dismiss()
        }
    }
}
