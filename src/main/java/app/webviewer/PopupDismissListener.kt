/*
 * Finishes the popup's controller whenever the popup window is dismissed.
 */
package app.webviewer

import android.widget.PopupWindow

class PopupDismissListener(val controller: PopupWrapperFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        controller.finish()
    }
}
