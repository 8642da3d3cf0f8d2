package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.StorageUtils

/**
 * Receives the media mount and unmount broadcasts and updates the storage state, so the app
 * notices when external storage comes or goes.
 */
class StorageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        StorageUtils.updateStorageState()
    }
}
