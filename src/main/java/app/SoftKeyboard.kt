package app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import tracking.ActivityMonitor

/**
 * Hides the on-screen keyboard of the activity in front, if one is shown.
 */
class SoftKeyboard {

    fun hide() {
        val activity = ActivityMonitor.instance.currentActivity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
