/*
 * Creates Flutter platform views for ads. The creation argument is read as an ad id and looked up
 * in the AdInstanceManager, and that ad's platform view is returned. An ErrorPlatformView stands
 * in whenever the lookup yields no view.
 */
package com.pellerix.pellerix_sdk_flutter.platform_views

import android.content.Context
import codec.DefaultMessageCodec
import com.pellerix.pellerix_sdk_flutter.ad_instance_manager.AdInstanceManager
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PlatformViewFactoryWrapper(private val adInstanceManager: AdInstanceManager) :
    PlatformViewFactory(DefaultMessageCodec) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // A null argument goes straight to the placeholder, and a non-Int argument reaches adFor
        // as null through the safe cast.
        return if (args == null) getErrorView(context) else
            adInstanceManager.adFor(args as? Int)?.platformView ?: getErrorView(context)
    }

    private fun getErrorView(context: Context): PlatformView = ErrorPlatformView(context)
}
