package com.applovin.impl

import android.content.DialogInterface
import com.evsanor.dravino.android.reading.simple.ArticleGallery
import app.dialog.TrialPresenter

/**
 * Dismiss and cancel listener whose action is chosen by [kind]; [target] must match the type that
 * kind casts to.
 */
class j9_2(@JvmField val target: Any?, @JvmField val kind: Int) :
    DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    override fun onDismiss(dialog: DialogInterface?) = handle()

    override fun onCancel(dialog: DialogInterface?) = handle()

    private fun handle() {
        when (kind) {
            // The full-screen gallery lets go of its pages when its dialog closes.
            1 -> (target as ArticleGallery).adapter = null
            // Cancelling the trial eligibility error ends the presenter's subscriptions, as the
            // other trial dialogs do.
            2 -> (target as TrialPresenter).disposeAll()
        }
    }
}
