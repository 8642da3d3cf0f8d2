package update

import app.core.AppUpdateManager
import appupdate.UpdateInfo
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Receives the update information when the app comes back to the front; kind 2 resumes an
 * immediate update the store reports as still in progress (availability 3).
 */
class UpdateInfoHandler(val manager: AppUpdateManager, val kind: Int) : OnSuccessListener<UpdateInfo> {
    override fun onSuccess(info: UpdateInfo) {
        when (kind) {
            2 -> if (info.availability == 3) {
                AppUpdateManager.startUpdate(manager, info, 1)
            }
        }
    }
}
