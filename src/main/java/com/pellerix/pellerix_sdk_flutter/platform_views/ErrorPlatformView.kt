/*
 * Supplies a placeholder Flutter platform view: a new blank View on the given context. Every
 * lifecycle and input-connection callback does nothing, so dispose has nothing to release.
 */
package com.pellerix.pellerix_sdk_flutter.platform_views

import android.content.Context
import android.view.View
import io.flutter.plugin.platform.PlatformView

class ErrorPlatformView(private val context: Context) : PlatformView {
    override fun getView(): View = View(context)

    override fun dispose() = Unit

    override fun onInputConnectionLocked() = Unit

    override fun onInputConnectionUnlocked() = Unit

    override fun onFlutterViewAttached(flutterView: View) = Unit

    override fun onFlutterViewDetached() = Unit
}
