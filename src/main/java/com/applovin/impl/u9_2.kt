package com.applovin.impl

import android.content.DialogInterface
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.oem.Main

/**
 * Dialog button listener whose action is chosen by [kind]; [target] must match the type that kind
 * casts to.
 */
class u9_2(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // The reader's "redownload" answer: the issue is loaded again from the server.
            1 -> (target as NewspaperView).loadIssue(true)
            // Cancel on the migration prompt: the dialog closes by itself, and clearing the field
            // keeps onResume from showing it again.
            4 -> (target as Main).signInDialog = null
            // Retry on the payment options network error.
            5 -> (target as Runnable).run()
        }
    }
}
