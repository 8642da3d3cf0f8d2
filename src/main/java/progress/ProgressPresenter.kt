package progress

import android.app.ProgressDialog
import android.content.Context

/**
 * Shows a progress dialog with [message] while a request runs; [dialog] is the one shown, null
 * while none is.
 */
class ProgressPresenter(val context: Context, val message: CharSequence?) {
    var dialog: ProgressDialog? = null
}
