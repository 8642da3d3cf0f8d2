// Stand-in for the Pellerix Flutter plugin's ad instance manager (Flutter and the Pellerix ad SDK are not served): no ad is ever loaded, so every id finds no ad and the platform view factory shows its error view.
package com.pellerix.pellerix_sdk_flutter.ad_instance_manager

import android.util.Log
import io.flutter.plugin.platform.PlatformView

class AdInstanceManager {

    /** A loaded ad and the view that shows it. */
    class Ad(val platformView: PlatformView?)

    /** The ad loaded under [id]; none is, as no ad SDK runs here. */
    fun adFor(id: Int?): Ad? {
        Log.d("AdInstanceManager", "No ad loaded for id $id: the ad SDK is not available")
        return null
    }
}
