package app.wifi

import android.net.ConnectivityManager
import android.net.Network
import app.hotspot.HotspotManager

/**
 * Watches the network; kind 6 has the hotspot manager check its status again shortly after the
 * network comes or goes.
 */
class WifiObserver(val target: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        networkChanged()
    }

    override fun onLost(network: Network) {
        networkChanged()
    }

    private fun networkChanged() {
        when (kind) {
            else -> {
                val manager = target as HotspotManager
                // Repeated changes within 250 ms lead to one reload.
                manager.reloadHandler.removeMessages(1)
                manager.reloadHandler.sendEmptyMessageDelayed(1, 250L)
            }
        }
    }
}
