package system

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system's page of this app (permissions, notifications, storage), where the reader can
 * change what the app may not change itself.
 */
fun openAppInfoPage(activity: Activity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        .setData(Uri.fromParts("package", activity.packageName, null))
    activity.startActivity(intent)
}
