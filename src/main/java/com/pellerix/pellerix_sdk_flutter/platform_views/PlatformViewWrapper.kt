/*
 * Exposes an existing Android View to Flutter as a platform view. Disposing detaches the view from
 * its parent ViewGroup and drops the reference, so getView returns null afterwards.
 */
package com.pellerix.pellerix_sdk_flutter.platform_views

import android.view.View
import android.view.ViewGroup
import io.flutter.plugin.platform.PlatformView

class PlatformViewWrapper(private var wrappedView: View?) : PlatformView {
    override fun getView(): View? = wrappedView

    override fun dispose() {
        (wrappedView?.parent as? ViewGroup)?.removeView(wrappedView)
        wrappedView = null
    }

    override fun onInputConnectionLocked() {}

    override fun onInputConnectionUnlocked() {}

    override fun onFlutterViewAttached(flutterView: View) {}

    override fun onFlutterViewDetached() {}
}
