package com.applovin.impl.adview

import android.content.DialogInterface
import app.dialogs.TranslationDialog

/**
 * Dismiss listener chosen by [kind]; [target] must match the type that kind casts to.
 */
class TranslationDismissListener(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            // Closing the language list drops the dialog's pending requests.
            1 -> (target as TranslationDialog).disposables.clear()
        }
    }
}
