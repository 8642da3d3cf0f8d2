package app.webviewer

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.ui3.ViewUtils
import compat.SdkCompat

class AnchoredPopupWindow(val controller: PopupWrapperFragment, context: Context) : PopupWindow(context) {
    override fun showAsDropDown(anchor: View?) {
        // Falls back to the controller's view when no anchor is given; does nothing if neither
        // exists.
        val anchorView = anchor ?: controller.view ?: return

        if (SdkCompat.isSdkAtLeastThree) {
            controller.popupWindow?.let {
                val rootView = anchorView.rootView
                val r = Rect()
                anchorView.getGlobalVisibleRect(r)
                // Throws if the display size is unknown.
                val displayHeight: Int = ViewUtils.getDisplaySize()!!.second

                // Bottom edge the popup would have if placed at the anchor's top.
                val bottom = r.top + it.height

                // shift the popup up when it would run past the bottom of the display
                val yOffset = if (bottom > displayHeight) {
                    -(bottom - displayHeight)
                } else {
                    0
                }

                // align the popup's right edge with the anchor's unless that pushes it off the left side
                val xOffset = -it.width + anchorView.width
                // Example: anchor at left 300, width 100, popup width 250: xOffset -150, x 150.
                // With left 100, 100-150 < 0, so x stays 100.
                val x = r.left + if (r.left + xOffset < 0) 0 else xOffset
                val y = r.top + yOffset
                it.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y)
            }
        } else {
            // On older SDKs the popup is placed at the root's top-left corner without any
            // adjustment.
            controller.popupWindow?.showAtLocation(anchorView.rootView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
