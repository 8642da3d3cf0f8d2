package dialogs

import android.app.Dialog

/**
 * Owns a dialog on screen; its close button dismisses it.
 */
interface DialogController {
    val dialog: Dialog
}
