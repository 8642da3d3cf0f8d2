package app.core

import android.content.Context
import android.net.ConnectivityManager

/** What the current network connection is like. */
object ConnectivityUtils {
    /** True when the active network is metered (mobile data, a metered hotspot), as the system reports it. */
    @JvmStatic
    fun isMeteredConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.isActiveNetworkMetered
    }
}
