package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.NetworkUtils

/**
 * Receives the system's connectivity broadcasts and publishes the new state through
 * [NetworkUtils.stateEmitter].
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NetworkUtils.stateEmitter?.emit(NetworkUtils.isConnected())
    }
}
